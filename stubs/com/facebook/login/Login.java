// Stands in for com.facebook.login.Login, which the app posts on EventBus after a finished
// Facebook account login (me/utils/LoginUtil). It carries nothing.
package com.facebook.login;

public class Login {
}
