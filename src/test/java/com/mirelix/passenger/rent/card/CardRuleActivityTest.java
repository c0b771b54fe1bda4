/*
 * Opens CardRuleActivity with a card id and name after signing a fresh user in on the StubServer,
 * and checks that the title comes from the name while the rule text is fetched from the server. A
 * known card (M1) gets its rules filled in asynchronously; an unknown id ends in the fetch-failed
 * toast with the rule text left empty.
 */
package com.mirelix.passenger.rent.card;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mirelix.passenger.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardRuleActivityTest {

    @Before
    public void signIn() {
        CardSteps.signIn("13900000013");
    }

    private static CardRuleActivity open(String cardId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardRuleActivity.class)
                .putExtra("cardID", cardId).putExtra("cardName", "月卡");
        // The title is built from the "cardName" extra alone, while "cardID" selects which rules
        // the screen asks the server for.
        return Robolectric.buildActivity(CardRuleActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCardsRules() {
        CardRuleActivity screen = open("M1");
        assertEquals("月卡使用规则", screen.nameTx.getText().toString());
        Waits.until(() -> screen.cardRule.getText().length() > 0);
        assertEquals("1,每次骑行抵扣一次，过期作废\n2,卡券仅限本人使用，不可转让。", screen.cardRule.getText().toString());
    }

    @Test
    public void anUnknownCardTellsTheFetchFailed() {
        // "NONE" is an id the server does not know, so the fetch fails and the waited-for toast is
        // the only sign of it.
        CardRuleActivity screen = open("NONE");
        Waits.until(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", screen.cardRule.getText().toString());
    }
}
