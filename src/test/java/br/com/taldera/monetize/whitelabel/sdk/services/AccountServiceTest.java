/*
 * Checks each status in the rules string by saving an account with that status and building a
 * three-digit pattern from the service's subscribed, unsubscribed and no-credits flags, which must
 * match the rule's digits. The instance subscribed check must also agree with the static check on
 * the bare status string. Each status the enum recognises is counted, and the total must equal the
 * number of enum values; the statuses in the string are all different, so every enum value must
 * have a rule.
 */
package br.com.taldera.monetize.whitelabel.sdk.services;

import static org.junit.Assert.assertEquals;

import br.com.taldera.monetize.whitelabel.sdk.enums.CobraStatus;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    /** For each status: subscribed, unsubscribed, no credits. */
    private static final String RULES = "FREE_PERIOD:100 SUBSCRIBED:100 NO_CREDITS:001 UNSUBSCRIBED_BY_CARRIER:010 "
            + "UNSUBSCRIBED_BY_CARRIER_LIFECYCLE:010 UNSUBSCRIBED_BY_EXPIRED_OPTIN:010 UNSUBSCRIBED_BY_LIFECYCLE:010 "
            + "UNSUBSCRIBED_BY_NUMBER_PORTABILITY:010 UNSUBSCRIBED_BY_REFUSED_OPTIN:010 UNSUBSCRIBED_BY_USER:010 "
            + "NOT_SUBSCRIBED:000";

    @Test
    public void statusRules() {
        // init is given the Robolectric application before any service is created or used.
        AccountService.init(RuntimeEnvironment.getApplication());
        AccountService service = new AccountService();
        int checked = 0;
        for (String rule : RULES.split(" ")) {
            String status = rule.split(":")[0];
            AccountInfo account = new AccountInfo();
            account.setStatus(status);
            service.save(account);
            // The digits follow the rules' order of subscribed, unsubscribed and no credits, so
            // NO_CREDITS must give 001 and NOT_SUBSCRIBED 000.
            String flags = (service.isUserSubscribed() ? "1" : "0") + (service.isUserUnsubscribed() ? "1" : "0")
                    + (service.isUserWithNoCredits() ? "1" : "0");
            // The status is the assertion message, so a failure names the rule that broke.
            assertEquals(status, rule.split(":")[1], flags);
            assertEquals(status, service.isUserSubscribed(), AccountService.isUserSubscribed(status));
            // A status the enum does not know adds nothing here, so a misspelt rule makes the
            // final count fall short.
            checked += CobraStatus.getTypeByValue(status) != null ? 1 : 0;
        }
        assertEquals(CobraStatus.values().length, checked);
    }
}
