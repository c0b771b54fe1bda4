/*
 * Opens CardVolumeActivity after buying card M1 on the StubServer, so the list holds one bought
 * card and one unbought card (M2), and the ticket layout is visible. The tests check each row's
 * text and icon, rebinding of a recycled row, and which screen each click starts, including the
 * BUY_INSURANCE flag that decides whether an unbought card may be bought. The `click` helper
 * returns the started intent, or null when nothing was started.
 */
package com.mirelix.passenger.rent.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.rent.RentActivity;
import com.mirelix.passenger.rent.TicketDetailsActivity;
import com.mirelix.passenger.rent.card.adapter.CardAdapter;
import com.mirelix.passenger.rest.model.response.TicketData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardVolumeActivityTest {

    private CardVolumeActivity screen;

    @Before
    public void openWithOneBoughtCard() {
        CardSteps.signIn("13900000010");
        CardSteps.buyCard("M1", "20");
        screen = Robolectric.buildActivity(CardVolumeActivity.class).setup().get();
        // Both the two card rows and the ticket layout arrive asynchronously; the tests need both
        // before reading rows or clicking the ticket card.
        Waits.until(() -> screen.cardList.getAdapter().getItemCount() == 2
                && screen.ticketCardLayout.getVisibility() == View.VISIBLE);
        // A spec of 0 is UNSPECIFIED with size 0; the layout call then sets fixed bounds so the
        // rows get view holders.
        screen.cardList.measure(0, 0);
        screen.cardList.layout(0, 0, 1080, 1920);
    }

    private View row(int position) {
        return screen.cardList.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first runs any work the click posted; getNextStartedActivity then returns the
        // started intent, or null if the click started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void showsCardsAndTicketsAndOpensTheTickets() {
        TextView left = row(0).findViewById(R.id.card_msg_tx);
        assertEquals("剩余30次", left.getText().toString());
        assertEquals(Color.WHITE, left.getCurrentTextColor());
        assertEquals("2张可用", screen.ticketIndex.getText().toString());
        // the bought card's row, recycled for the unbought card, keeps no status
        ((CardAdapter) screen.cardList.getAdapter()).onBindViewHolder((BaseViewHolder) screen.cardList.getChildViewHolder(row(0)), 1);
        assertEquals("", left.getText().toString());
        // Rebinding must clear what the bought card set: the remaining-uses text becomes empty and
        // the arrow image has no drawable.
        assertNull(((ImageView) row(0).findViewById(R.id.arrow_img)).getDrawable());

        Intent tickets = click(screen.ticketCardLayout);
        assertEquals(TicketDetailsActivity.class.getName(), tickets.getComponent().getClassName());
        // The ticket screen gets the whole TicketData as a Serializable extra; its two tickets
        // match the "available" count checked above.
        assertEquals(2, ((TicketData) tickets.getSerializableExtra("dataList")).ticketinfoList.size());
    }

    @Test
    public void unboughtCardIsSoldOnlyWhenAllowedBoughtCardShowsItsSubCards() {
        // BUY_INSURANCE is a static on RentActivity: with 0 the unbought row only shows the
        // refusal toast and starts nothing; with 1 it starts BuyCardActivity for M2.
        RentActivity.BUY_INSURANCE = 0;
        assertNull(click(row(1)));
        assertEquals("暂不支持护照认证客户购买骑行卡", ShadowToast.getTextOfLatestToast());

        RentActivity.BUY_INSURANCE = 1;
        Intent buy = click(row(1));
        assertEquals(BuyCardActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("M2", buy.getStringExtra("cardId"));

        // The bought card's row starts the detail screen with its id and type "1".
        Intent detail = click(row(0));
        assertEquals(CardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("M1", detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("type"));
    }
}
