package com.mivaro.mobile.login.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.common.model.LoginHistory;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Login history: the login page keeps each account with its last login time and offers the five latest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginHistoryDaoTest {

    private final SuningDatabaseHelper db = SuningDatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), 1);
    private final LoginHistoryDao dao;

    public LoginHistoryDaoTest() {
        LoginManager.getInstance().attachDatabase(db);
        dao = new LoginHistoryDao(db);
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    private static LoginHistory login(String name, String date) {
        LoginHistory history = new LoginHistory();
        history.setUsername(name);
        history.setDate(date);
        return history;
    }

    @Test
    public void theFiveLatestAccountsComeFirstAndARepeatLoginMovesUp() {
        for (int i = 1; i <= 6; i++) {
            dao.createOrUpdateLoginHistory(login("user" + i, "2026-12-0" + i + " 10:00:00"));
        }
        dao.createOrUpdateLoginHistory(login("user1", "2026-12-09 10:00:00"));

        List<LoginHistory> top = dao.getTop5LoginHistory();
        assertEquals(5, top.size());
        assertEquals("user1", top.get(0).getUsername());
        assertEquals("user6", top.get(1).getUsername());
        assertEquals("user3", top.get(4).getUsername());
    }

    @Test
    public void typedPrefixesFindAccountsAndDeletedOnesAreGone() {
        dao.createOrUpdateLoginHistory(login("alice@mail.test", "2026-12-01 10:00:00"));
        dao.createOrUpdateLoginHistory(login("bob", "2026-12-02 10:00:00"));

        List<LoginHistory> found = dao.getContainsInputLoginHistory("ali");
        assertEquals(1, found.size());
        assertEquals("alice@mail.test", found.get(0).getUsername());

        dao.deleteByUserName("bob");
        assertNull(dao.queryByUserName("bob"));
        dao.deleteAllHistoryUser();
        assertTrue(dao.getTop5LoginHistory().isEmpty());
    }
}
