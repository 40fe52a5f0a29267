/*
 * A lazily created singleton event bus keyed by arbitrary tag objects. Each register call creates
 * a new PublishSubject under its tag and returns it as the caller's Observable. post pushes the
 * content to every subject under the tag. unregister removes one subject and drops the tag once
 * its list is empty. A PublishSubject delivers only to observers subscribed at the time, so
 * anything posted before a subscriber attaches is not replayed.
 */
package com.norvanex.app.app_xnyw.http;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {

    private static RxBus instance;
    /**
     * Maps each tag to all subjects registered under it; a tag with no subjects left is removed.
     */
    private ConcurrentHashMap<Object,List<Subject>> subjects = new ConcurrentHashMap<>();

    private RxBus() {
    }

    /**
     * The method is synchronized, so two threads making the first call at the same moment still
     * create only one instance.
     */
    public synchronized static RxBus getInstance(){
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    /**
     * 注册事件源
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(@NonNull Object tag) {
        // putIfAbsent keeps one list per tag when threads register at once; the lists are
        // copied on write, so a post's loop is not disturbed by an unregister during delivery.
        List<Subject> subjectList = subjects.get(tag);
        if (null == subjectList) {
            subjectList = new CopyOnWriteArrayList<>();
            List<Subject> registered = subjects.putIfAbsent(tag, subjectList);
            if (registered != null) {
                subjectList = registered;
            }
        }
        Subject<T> subject;
        subjectList.add(subject = PublishSubject.create());
        return subject;
    }

    /**
     * 解除绑定
     */
    public RxBus unregister(@NonNull Object tag,
                            @NonNull Observable<?> observable) {
        // A null observable leaves the bus unchanged.
        if (null == observable) {
            return getInstance();
        }

        List<Subject> subjects = this.subjects.get(tag);
        if (null != subjects) {
            // Removal matches the exact object that register returned; an Observable derived from
            // it, such as one after observeOn, would not match. Casting anything that is not a
            // Subject throws ClassCastException.
            subjects.remove((Subject<?>) observable);
            if (isNullOrEmpty(subjects)) {
                this.subjects.remove(tag);
            }
        }

        // Returns the singleton so that calls can be chained.
        return getInstance();
    }


    /**
     * 发送数据
     */
    public void post(@NonNull Object tag, @NonNull Object content) {
        List<Subject> subjectList = subjects.get(tag);
        if (!isNullOrEmpty(subjectList)) {
            for (Subject subject : subjectList) {
                // onNext runs synchronously on the posting thread for each subject in turn; any
                // thread switch is left to the subscriber.
                subject.onNext(content);
            }
        }
    }

    public static boolean isNullOrEmpty(Collection<Subject> collection) {
        return collection == null || collection.isEmpty();
    }
}
