package com.norvenor.live.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ad.mobo.base.manager.AdManager;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void startAppliesTheServersStrategies() {
        waitFor(() -> AdManager.instance.configStore.strategies.containsKey("reward"));
        assertEquals("ca-app-pub-reward-unlock", AdManager.instance.adIds.rewardIds.get("unlock"));
        assertNotNull(MyApp.instance);
    }
}
