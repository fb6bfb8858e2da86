/*
 * Fetches coupon and goods data from remote HTTP endpoints and exposes each request as a cold
 * RxJava Flowable that emits one parsed result and completes. Each method builds a Flowable.create
 * source that, on subscription, makes a blocking Jsoup GET or POST and parses the response text
 * with Gson, mostly through the ResultBean wrapper whose data field is emitted. Nothing runs until
 * a subscriber attaches, and the request runs on the subscribing thread, so callers need to
 * subscribe on a background scheduler. Any failure reaches the subscriber through onError.
 */
package com.eltero.app.data;

import com.eltero.app.data.bean.CheckBean;
import com.eltero.app.data.bean.GoodsBean;
import com.eltero.app.data.bean.QuanBean;
import com.eltero.app.data.bean.QuanDetailBean;
import com.eltero.app.data.bean.QuanTypeBean;
import com.eltero.app.data.bean.ResultBean;
import com.eltero.app.data.bean.SearchResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Api {

    /**
     * Created lazily by instance() and shared by all callers; Api holds no other state.
     */
    private static Api singleton;

    /**
     * Double-checked creation: the outer null test skips the lock after the first call, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static Api instance() {
        if (singleton == null) {
            synchronized (Api.class) {
                if (singleton == null) {
                    singleton = new Api();
                }
            }
        }
        return singleton;
    }


    public Flowable<CheckBean> check(String appid) {
        return Flowable.create(new FlowableOnSubscribe<CheckBean>() {
            @Override
            public void subscribe(FlowableEmitter<CheckBean> e) throws Exception {
                // Any exception, whether from the network, Gson parsing or a null result, is
                // passed on as a plain Throwable carrying only the original message, so the
                // original type is lost; this method prints the stack trace first.
                try {
                    // appid goes into the query string without URL encoding, and ignoreContentType
                    // makes Jsoup accept a JSON response instead of rejecting a non-HTML content
                    // type.
                    Document document = Jsoup.connect(String.format("https://appid-apkk.xx-app.com/frontApi/getAboutUs?appid=%s", appid)).ignoreContentType(true).get();
                    // Unlike the other methods, this parses the text of the whole document and
                    // maps it straight onto CheckBean, with no ResultBean wrapper.
                    e.onNext(new Gson().fromJson(document.text(), CheckBean.class));
                    e.onComplete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    e.onError(new Throwable(e1.getMessage()));
                }
            }
        }, BackpressureStrategy.BUFFER);
    }



    public Flowable<List<GoodsBean>> getRecommendGoodsList(int page) {
        return Flowable.create(new FlowableOnSubscribe<List<GoodsBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<GoodsBean>> e) throws Exception {
                try {
                    Document document = Jsoup.connect("http://app.quanlaoda.com/app.php?id=3756&m=tb&a=list&page=" + page).ignoreContentType(true).get();
                    // Jsoup wraps the JSON body in an HTML document, so body().text() gets the raw
                    // JSON back; the TypeToken keeps the generic List<GoodsBean> type, which a
                    // plain class literal would erase.
                    ResultBean<List<GoodsBean>> bean = new Gson().fromJson(document.body().text(), new TypeToken<ResultBean<List<GoodsBean>>>() {}.getType());
                    // If the response has no data field, bean.data is null, and RxJava 2 turns a
                    // null onNext into onError with a NullPointerException rather than an empty
                    // list; if the body is empty, fromJson returns null and the dereference throws
                    // into the catch.
                    e.onNext(bean.data);
                    e.onComplete();
                } catch (Exception e1) {
                    e.onError(new Throwable(e1.getMessage()));
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    public Flowable<List<GoodsBean>> getTuiJianGoodsList(int page) {
        return Flowable.create(new FlowableOnSubscribe<List<GoodsBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<GoodsBean>> e) throws Exception {
                try {
                    // Unlike getRecommendGoodsList, every query parameter here except page is
                    // fixed in the URL.
                    Document document = Jsoup.connect("http://app.quanlaoda.com/app.php?m=tb&a=cai&ime=866333021937436&num_iid=578873495894&page=" + page).ignoreContentType(true).get();
                    ResultBean<List<GoodsBean>> bean = new Gson().fromJson(document.body().text(), new TypeToken<ResultBean<List<GoodsBean>>>() {}.getType());
                    e.onNext(bean.data);
                    e.onComplete();
                } catch (Exception e1) {
                    e.onError(new Throwable(e1.getMessage()));
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    public Flowable<List<GoodsBean>> getGoods(String url,int page){
        return Flowable.create(new FlowableOnSubscribe<List<GoodsBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<GoodsBean>> e) throws Exception {
                try{
                    // url must already end with the page parameter name and '=', since only the
                    // number is appended: a url ending in "&page=" with page 2 requests
                    // "...&page=2".
                    Document document = Jsoup.connect(url + page).ignoreContentType(true).get();
                    ResultBean<List<GoodsBean>> bean = new Gson().fromJson(document.body().text(), new TypeToken<ResultBean<List<GoodsBean>>>() {}.getType());
                    e.onNext(bean.data);
                    e.onComplete();
                }catch (Exception e1){
                    e.onError(new Throwable(e1.getMessage()));
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * The same request and parsing path as getGoods, except that the data field is read as a list
     * of QuanBean.
     */
    public Flowable<List<QuanBean>> getQuan(String url,int page){
        return Flowable.create(new FlowableOnSubscribe<List<QuanBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<QuanBean>> e) throws Exception {
                try{
                    Document document = Jsoup.connect(url + page).ignoreContentType(true).get();
                    ResultBean<List<QuanBean>> bean = new Gson().fromJson(document.body().text(), new TypeToken<ResultBean<List<QuanBean>>>() {}.getType());
                    e.onNext(bean.data);
                    e.onComplete();
                }catch (Exception e1){
                    e.onError(new Throwable(e1.getMessage()));
                }
            }
        }, BackpressureStrategy.BUFFER);
    }


    public Flowable<List<QuanBean>> getQuanByType(String brandId,int page){
        return Flowable.create(new FlowableOnSubscribe<List<QuanBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<QuanBean>> e) throws Exception {
                try{
                    // brandId must already be URL-safe, because it is concatenated into the query
                    // without encoding.
                    Document document = Jsoup.connect("http://app.quanlaoda.com/app.php?m=quan&a=list&brand_id="+brandId+"&page="+ page).ignoreContentType(true).get();
                    ResultBean<List<QuanBean>> bean = new Gson().fromJson(document.body().text(), new TypeToken<ResultBean<List<QuanBean>>>() {}.getType());
                    e.onNext(bean.data);
                    e.onComplete();
                }catch (Exception e1){
                    e.onError(new Throwable(e1.getMessage()));
                }
            }
        }, BackpressureStrategy.BUFFER);
    }


    public Flowable<List<QuanTypeBean>> getQuanType(){
        return Flowable.create(new FlowableOnSubscribe<List<QuanTypeBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<QuanTypeBean>> e) throws Exception {
                try{
                    // No page parameter is sent, so a single request yields the only list this
                    // Flowable emits.
                    Document document = Jsoup.connect("http://app.quanlaoda.com/app.php?m=brand&a=get_list_count&type=wanggou").ignoreContentType(true).get();
                    ResultBean<List<QuanTypeBean>> bean = new Gson().fromJson(document.body().text(), new TypeToken<ResultBean<List<QuanTypeBean>>>() {}.getType());
                    e.onNext(bean.data);
                    e.onComplete();
                }catch (Exception e1){
                    e.onError(new Throwable(e1.getMessage()));
                }
            }
        }, BackpressureStrategy.BUFFER);
    }


    public Flowable<QuanDetailBean> getQuanDetail(String id){
        return Flowable.create(new FlowableOnSubscribe<QuanDetailBean>() {
            @Override
            public void subscribe(FlowableEmitter<QuanDetailBean> e) throws Exception {
                try{
                    Document document = Jsoup.connect("http://app.quanlaoda.com/app.php?m=quan&id=" + id).ignoreContentType(true).get();
                    // Here data holds a single QuanDetailBean rather than a list, so the TypeToken
                    // names that type.
                    ResultBean<QuanDetailBean> bean = new Gson().fromJson(document.body().text(), new TypeToken<ResultBean<QuanDetailBean>>() {}.getType());
                    e.onNext(bean.data);
                    e.onComplete();
                }catch (Exception e1){
                    e.onError(new Throwable(e1.getMessage()));
                }
            }
        }, BackpressureStrategy.BUFFER);
    }


    public Flowable<SearchResultBean> searchGoods(String value,int page){
        return Flowable.create(new FlowableOnSubscribe<SearchResultBean>() {
            @Override
            public void subscribe(FlowableEmitter<SearchResultBean> e) throws Exception {
                try{
                    // A form POST: the page argument is sent as the limit field, tbpage stays
                    // fixed at 1, and Jsoup form-encodes value.
                    Document document = Jsoup.connect("http://quan.quanlaoda.com/app/index.php?i=5&c=entry&do=gethdinfo&m=bsht_tbkquan")
                            .data("shopid","0")
                            .data("q",value)
                            .data("limit",String.valueOf(page))
                            .data("onlyq","0")
                            .data("jiage","down")
                            .data("type","1")
                            .data("issite","1")
                            .data("isht","0")
                            .data("siteover","0")
                            .data("tbpage","1")
                            .ignoreContentType(true)
                            .post();
                    // The response maps directly onto SearchResultBean, with no ResultBean
                    // wrapper.
                    e.onNext(new Gson().fromJson(document.body().text(),SearchResultBean.class));
                    e.onComplete();
                }catch (Exception e1){
                    e.onError(new Throwable(e1.getMessage()));
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

}
