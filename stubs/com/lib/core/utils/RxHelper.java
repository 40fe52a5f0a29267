// Stand-in for com.lib.core's RxHelper (the app maker's own library, not available): RxJava 2 countdown on the main thread.
package com.lib.core.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class RxHelper {

    public interface onCountdownOnClickListener {
        /** Called once a second with count, count - 1, ..., 1. */
        void onTick(long second);

        /** Called count seconds after the start. */
        void onFinish();
    }

    /** Counts down from count to 1, one tick a second starting now, then finishes; dispose to stop. */
    public static Disposable countdown(final long count, final onCountdownOnClickListener listener) {
        // One timer a tick on the main looper, so the count follows the looper's clock alone.
        return Observable.rangeLong(0, count + 1)
                .concatMap(new Function<Long, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(final Long elapsed) {
                        return Observable.timer(elapsed == 0 ? 0 : 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                .map(new Function<Long, Long>() {
                                    @Override
                                    public Long apply(Long ignored) {
                                        return count - elapsed;
                                    }
                                });
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long left) {
                        if (left > 0) listener.onTick(left);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        e.printStackTrace();
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        listener.onFinish();
                    }
                });
    }
}
