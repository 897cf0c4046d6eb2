package com.mivaro.statistics.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.mivaro.statistics.agent.outenum.ModuleDataType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** APM crash reports: a crash record carries the crash's time, message and stack with the trail of pages before it. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsServiceTest {

    @Test
    public void aCrashRecordCarriesThePagesVisitedBeforeIt() {
        Application app = RuntimeEnvironment.getApplication();
        StatisticsService service = StatisticsService.getInstance();
        service.init(false, app);
        service.savePageTrace(app, "HomePage");
        service.savePageTrace(Robolectric.buildActivity(Activity.class).get(), "DetailPage");

        String[] crash = service.getCrashInfo("1700000000000|NullPointerException|at Foo.bar(Foo.java:1)").split("\\|");

        assertTrue(String.join("|", crash), crash[0].equals("1700000000000") && crash[1].equals("NullPointerException")
                && crash[2].equals("at Foo.bar(Foo.java:1)"));
        assertTrue(crash[3], crash[3].matches(".*@HomePage;[^;]*@DetailPage"));
        assertTrue(crash[4], crash[4].endsWith("@DetailPage"));
    }

    /** Module load times: a module whose HTTP phase ends without having started is queued as invalid; a whole one is not. */
    @Test
    public void onlyAModuleWithABrokenPhaseIsQueuedAsInvalid() {
        StatisticsService service = StatisticsService.getInstance();
        service.init(false, RuntimeEnvironment.getApplication());
        service.collectInvalidModules();

        String whole = service.moduleStart("home", "https://shop.example/home");
        service.setModuleDataTime(ModuleDataType.httpStart, whole);
        service.setModuleDataTime(ModuleDataType.httpEnd, whole);
        service.setModuleDataTime(ModuleDataType.moduleEnd, whole);
        String broken = service.moduleStart("detail", "https://shop.example/detail");
        service.setModuleDataTime(ModuleDataType.httpEnd, broken);
        service.setModuleDataTime(ModuleDataType.moduleEnd, broken);

        String invalid = service.collectInvalidModules();
        assertTrue(invalid, invalid.startsWith(broken + "|detail|"));
        assertFalse(invalid, invalid.contains(whole));
    }
}
