package com.mivaro.mobile.epa.facecheck.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A face check starts only when the page gives the merchant, the person (id and name) and the source number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ResultParserTest {

    @Test
    public void aCompleteRequestIsTakenWithAnEmptySceneWhenNoneIsGiven() throws Exception {
        JSONObject param = new JSONObject("{\"merchantNo\":\"m1\",\"idNo\":\"110101199001011234\",\"name\":\"Li\",\"sourceNo\":\"s9\"}");

        assertTrue(ResultParser.parsePrimary(param));
        assertEquals("110101199001011234", ResultParser.getPrimaryValues().get("idNo"));
        assertEquals("", ResultParser.getPrimaryValues().get("sceneSource"));
    }

    @Test
    public void anEmptyFieldRefusesTheRequestAndForgetsTheLastOne() throws Exception {
        ResultParser.parsePrimary(new JSONObject("{\"merchantNo\":\"m1\",\"idNo\":\"1\",\"name\":\"Li\",\"sourceNo\":\"s9\"}"));

        assertFalse(ResultParser.parsePrimary(new JSONObject("{\"merchantNo\":\"m1\",\"idNo\":\"\",\"name\":\"Li\",\"sourceNo\":\"s9\"}")));
        assertTrue(ResultParser.getPrimaryValues().isEmpty());
        assertFalse(ResultParser.parseSecondary(new JSONObject("{\"merchantNo\":\"m1\",\"serialNo\":\"x\",\"sourceNo\":\"s9\"}")));
    }
}
