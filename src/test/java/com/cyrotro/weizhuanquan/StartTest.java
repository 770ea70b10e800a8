package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;


import org.junit.Test;

/** Job 1: the launcher hands over to login, or to home for a stored user. */
public class StartTest extends AppTestBase {

	@Test
	public void startWithoutStoredUserReachesLogin() {
		assertEquals(LoginActivity.class, AppStart.launch().getClass());
	}

	@Test
	public void startWithStoredUserReachesHome() throws Exception {
		signIn(newUser("小明"));
		assertEquals(HomeActivity.class, AppStart.launch().getClass());
	}
}
