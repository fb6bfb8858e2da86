package com.eltero.app.rxbus.event;

/**
 * Posted after a login or logout; subscribers read the current user again.
 */
public class LoginEvent {
}
