/*
 * Checks when MyRxBus delivers: a sticky post reaches a subscriber that arrives later, a plain
 * post made before subscribing is lost, and nothing arrives after unsubscribing.
 */
package com.alvirix.cloud.app.rxjava;

import static org.junit.Assert.assertEquals;

import com.alvirix.cloud.app.rxjava.beanevent.CommonMsgBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Subscription;

/** A push posted before the chat screens subscribe still reaches them: it is sticky. */
public class MyRxBusTest {

    @Test
    public void stickyEventReachesLaterSubscriberButPlainPostDoesNot() {
        MyRxBus bus = new MyRxBus();
        bus.post(new CommonMsgBean(20000, "网络断开"));
        bus.postSticky(new CommonMsgBean(0, "push"));
        List<Integer> codes = new ArrayList<>();
        Subscription subscription = bus.toObservableSticky(CommonMsgBean.class).subscribe(e -> codes.add(e.getCode()));
        bus.post(new CommonMsgBean(1, "reload"));
        subscription.unsubscribe();
        bus.post(new CommonMsgBean(1, "after"));
        // Code 0 comes from the sticky push and 1 from the reload; the 20000 post and the post
        // made after unsubscribing never arrive.
        assertEquals(List.of(0, 1), codes);
    }
}
