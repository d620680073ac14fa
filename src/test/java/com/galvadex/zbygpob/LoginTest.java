package com.galvadex.zbygpob;

import static org.junit.Assert.assertEquals;

import example.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void quickLoginThenAutoLogin() throws Exception {
        Engine engine = new Engine();
        System.out.println(engine.run("Login"));
        System.out.println(engine.run("Login"));
        System.out.println(engine.run("LogOut"));
        System.out.println(engine.run("Login"));
        System.out.println(engine.run("GetDeviceInfo"));
    }
}
