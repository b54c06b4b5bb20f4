package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.login.CityActivity;
import com.ixvalin.ultraslope.ui.login.CountryActivity;
import com.ixvalin.ultraslope.ui.login.ProvinceActivity;
import com.ixvalin.ultraslope.ui.mine.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Country, province and city from assets/address.db; a city tap saves the region. (Me shows only the
 * detailed address, which this flow clears, so the region is checked in PersonalInfo.)
 */
@RunWith(RobolectricTestRunner.class)
public class RegionJobTest {

    @Test
    public void countryProvinceCitySaved() {
        ProfileFlow f = new ProfileFlow();
        AppDriver app = f.info();
        f.tap("layout_address");
        app.waitFor(CountryActivity.class, 5000);
        f.tapWhenShown("中国", 15000);
        app.waitFor(ProvinceActivity.class, 5000);
        f.tapWhenShown("广东省", 15000);
        app.waitFor(CityActivity.class, 5000);
        f.tapWhenShown("深圳市", 15000);
        app.waitFor(PersonalInfoActivity.class, 10000);
        assertEquals("中国/广东省/深圳市", f.me().get("nation").getAsString() + "/"
                + f.me().get("province").getAsString() + "/" + f.me().get("city").getAsString());
        f.backToMe();
        f.info();
        assertEquals("中国广东省深圳市", app.text("tv_area"));
    }
}
