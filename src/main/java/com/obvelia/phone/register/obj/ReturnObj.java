package com.obvelia.phone.register.obj;

import com.evvalio.unlock.boss.obj.User;

/**
 * Reply of /account/tpad/register (Gson): the new account's user.
 */
public class ReturnObj {
	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
