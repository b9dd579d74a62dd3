package com.lorbemex.location.http.net;

public class LoginResponseBean extends ResponseBaseBean<Object> {
}
