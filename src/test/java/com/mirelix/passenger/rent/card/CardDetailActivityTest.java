/*
 * Opens CardDetailActivity for a week card (M2) that the @Before step has bought on the
 * StubServer, and checks how each sub-card row is drawn and that the rules link starts
 * CardRuleActivity. Row checks need a measured, laid-out list, which `row` provides each time it
 * is called, and backgrounds and icons are compared by the resource id they were loaded from.
 */
package com.mirelix.passenger.rent.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.rest.model.request.PdzResponseList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CardDetailActivityTest {

    private CardDetailActivity screen;

    @Before
    public void openTheBoughtWeekCard() {
        CardSteps.signIn("13900000012");
        // Buying through CardSteps creates the Alipay order and reports it paid, so the server
        // then lists the card's sub-cards; the wait is for the seven items the server answers for
        // this purchase.
        CardSteps.buyCard("M2", "6");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class)
                .putExtra("type", "2").putExtra("id", "M2").putExtra("name", "周卡").putExtra("buyState", 1);
        screen = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
        Waits.until(() -> screen.cardListView.getAdapter().getItemCount() == 7);
    }

    /**
     * Measures and lays out on every call because a test can replace the adapter's data, and only
     * laid-out rows have view holders to return.
     */
    private View row(int position) {
        screen.cardListView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.cardListView.layout(0, 0, 1080, 1920);
        return screen.cardListView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Robolectric's shadow remembers the resource a drawable was created from, which lets a test
     * compare a background or icon with an R.mipmap id.
     */
    private static int resId(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void showsTheSubCardsAndOpensTheRules() {
        View first = row(0);
        assertEquals("周卡", ((TextView) first.findViewById(R.id.card_name_tx)).getText().toString());
        assertEquals("¥ 2", ((TextView) first.findViewById(R.id.one_card_money)).getText().toString());
        // The expected text is built from the item's expireTimel with the same pattern and the
        // default time zone, so it matches whatever expiry the server gave.
        long end = ((CardDetailActivity.CarDetailAdapter) screen.cardListView.getAdapter()).getItem(0).expireTimel;
        assertEquals("有效期至" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(end)),
                ((TextView) first.findViewById(R.id.card_nouse_time_tx)).getText().toString());
        // An unused, unexpired sub-card gets the can-use background and its state tip is kept
        // INVISIBLE rather than GONE.
        assertEquals(R.mipmap.car_detail_canuse_bg, resId(first.findViewById(R.id.card_item_bg).getBackground()));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.card_state_tip).getVisibility());

        screen.findViewById(R.id.card_rules).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity hands back the intent the click started, carrying the card id and
        // name the rules screen needs.
        Intent rules = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardRuleActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("M2", rules.getStringExtra("cardID"));
        assertEquals("周卡", rules.getStringExtra("cardName"));
    }

    /**
     * Fills only the name, state, expiry and gift flag of a PdzResponseList, the fields these rows
     * are shown to depend on.
     */
    private static PdzResponseList sub(String state, long expire, String gift) {
        PdzResponseList p = new PdzResponseList();
        p.mCardName = "周卡";
        p.mCardState = state;
        p.expireTimel = expire;
        p.ifGiftInsurance = gift;
        return p;
    }

    @Test
    public void usedExpiredAndGiftInsuranceRowsAreMarked() {
        // One day ahead (86,400,000 ms). Rows: state "1" unexpired with gift "1", state "2"
        // unexpired, and state "0" expired one millisecond ago; all three get the no-use
        // background, only the first gets the has-used tip, and only the first, with gift "1",
        // shows the free insurance mark.
        long later = System.currentTimeMillis() + 86_400_000L;
        ((CardDetailActivity.CarDetailAdapter) screen.cardListView.getAdapter()).setNewData(Arrays.asList(
                sub("1", later, "1"), sub("2", later, "0"), sub("0", System.currentTimeMillis() - 1, "0")));
        int[] tips = {R.mipmap.card_hasuse_tip, R.mipmap.card_nouse_tip, R.mipmap.card_nouse_tip};
        for (int n = 0; n < 3; n++) {
            View row = row(n);
            assertEquals(R.mipmap.car_detail_nouse_bg, resId(row.findViewById(R.id.card_item_bg).getBackground()));
            assertEquals(tips[n], resId(((ImageView) row.findViewById(R.id.card_state_tip)).getDrawable()));
            assertEquals(n == 0 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.card_free_insurcance).getVisibility());
        }
    }
}
