/*
 * Signs a user in on the StubServer, fetches that user's tickets through RentUtils, and passes
 * them to TicketDetailsActivity in the "dataList" extra to check what its list shows. The callback
 * fills an AtomicReference that Waits.until polls, so the activity is built only after the ticket
 * data has arrived.
 */
package com.mirelix.passenger.rent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.rent.card.CardSteps;
import com.mirelix.passenger.rest.model.response.TicketData;
import com.mirelix.passenger.utils.RentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TicketDetailsActivityTest {

    @Test
    public void showsEachTicketsValueAndExpiry() {
        CardSteps.signIn("13900000014");
        // The anonymous callback can only write through a holder like this; it stays null until
        // onSuccess runs, and onFailed leaves it null, so a failed fetch never satisfies the wait
        // below.
        AtomicReference<TicketData> tickets = new AtomicReference<>();
        RentUtils.getUserTicketCard(new RentUtils.UserTicketCallBack() {
            public void onSuccess(TicketData data) {
                tickets.set(data);
            }

            public void onFailed() {
            }
        });
        Waits.until(() -> tickets.get() != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailsActivity.class)
                .putExtra("dataList", tickets.get());
        TicketDetailsActivity screen = Robolectric.buildActivity(TicketDetailsActivity.class, intent).setup().get();
        // The RecyclerView binds no rows until it is measured and laid out; without these two
        // steps findViewHolderForAdapterPosition would return null for position 0.
        screen.ticketList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.ticketList.layout(0, 0, 1080, 1920);
        assertEquals(2, screen.ticketList.getAdapter().getItemCount());
        View first = screen.ticketList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2.0元", ((TextView) first.findViewById(R.id.ticket_value_tx)).getText().toString());
        // The expected expiry is built from the first ticket's own end_time_str, so the check
        // follows whatever date the server answered instead of a fixed one.
        assertEquals("有效期至" + tickets.get().ticketinfoList.get(0).end_time_str,
                ((TextView) first.findViewById(R.id.ticket_use_time)).getText().toString());
    }
}
