package com.eltero.app.data.bean;

/**
 * The shop's answer: its payload under "data".
 */
public class ResultBean<T> {

    public T data;
}
