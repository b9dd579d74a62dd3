package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;

public class ChangePasswordDto extends BaseDto {

    public String oldPassword;
    public String newPassword;

}
