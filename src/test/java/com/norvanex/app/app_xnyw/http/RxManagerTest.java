/*
 * Checks tag-based event delivery through RxManager and the shared RxBus. In the first test, two
 * managers subscribe to the same tag and one also subscribes to another tag. A post from either
 * manager reaches every subscriber of that tag once the main looper runs, and unsubscribeAll cuts
 * off only that manager's subscribers. The second test shows that RxBus.unregister removes only
 * the observable it is given, even while a post is being handed out.
 */
package com.norvanex.app.app_xnyw.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxManagerTest {

    /**
     * Consumer that appends every received event to the given list.
     */
    private static Consumer<Object> into(final List<Object> list) {
        return new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                list.add(o);
            }
        };
    }

    @Test
    public void postReachesEverySubscriberOfTheTagOnTheMainThreadUntilUnsubscribed() {
        RxManager first = new RxManager();
        RxManager second = new RxManager();
        List<Object> firstGot = new ArrayList<>();
        List<Object> secondGot = new ArrayList<>();
        List<Object> otherTag = new ArrayList<>();
        first.subscribe("rxManager_Login", into(firstGot));
        second.subscribe("rxManager_Login", into(secondGot));
        second.subscribe("rxManager_Other", into(otherTag));

        first.post("rxManager_Login", "one");
        // Delivery is queued on the main thread, so the lists stay empty until the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, firstGot.size());
        assertEquals("one", secondGot.get(0));
        assertEquals(0, otherTag.size());

        first.unsubscribeAll();
        // A post from the second manager shows that the first manager's subscription, not the bus,
        // was cut.
        second.post("rxManager_Login", "two");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, firstGot.size());
        assertEquals(2, secondGot.size());

        second.unsubscribeAll();
        // Posting straight on the bus singleton also reaches nothing once both managers have
        // unsubscribed.
        RxBus.getInstance().post("rxManager_Login", "three");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, secondGot.size());
    }

    @Test
    public void unregisterNeedsTheRegisteredObservable() {
        List<Object> got = new ArrayList<>();
        RxBus bus = RxBus.getInstance();
        io.reactivex.Observable<Object> registered = bus.register("tag_unregister");
        registered.subscribe(into(got));
        // A fresh subject that was never registered, so unregistering it leaves the real
        // subscriber in place and "kept" still arrives.
        bus.unregister("tag_unregister", io.reactivex.subjects.PublishSubject.create());
        bus.post("tag_unregister", "kept");
        bus.unregister("tag_unregister", registered);
        bus.post("tag_unregister", "dropped");
        // No looper run here: subscribers of the bus's own observable get the post during the post
        // call.
        assertEquals(1, got.size());

        // One that unregisters while handling a post leaves the next its event.
        List<Object> next = new ArrayList<>();
        io.reactivex.Observable<Object> leaving = bus.register("tag_unregister");
        // This subscriber removes itself from the tag while the post is being delivered to it.
        leaving.subscribe(o -> bus.unregister("tag_unregister", leaving));
        bus.register("tag_unregister").subscribe(into(next));
        bus.post("tag_unregister", "both");
        // Removing one during delivery does not make the other miss "both".
        assertEquals(1, next.size());
    }
}
