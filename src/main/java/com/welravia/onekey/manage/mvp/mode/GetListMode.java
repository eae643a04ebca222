/*
 * Runs the event-list request against the main host on the io scheduler and delivers the
 * EventListBean or error to the caller on the main thread. It keeps the single subscription so
 * that interruptHttp can cancel it.
 */
package com.welravia.onekey.manage.mvp.mode;

import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.utils.Constants;
import com.welravia.onekey.manage.utils.HttpClientUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class GetListMode {

    private Disposable disposable;

    /**
     * Both the header map and the query parameters come from the caller. A second call before the
     * first completes overwrites disposable, and the earlier request can then no longer be
     * cancelled.
     */
    public void getListRequest(Map<String, String> map, Map<String, String> parmBean, Consumer<EventListBean> consumer,Consumer<Throwable> throwableConsumer) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost()).getList(map,parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,throwableConsumer);
    }

    public void interruptHttp() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
