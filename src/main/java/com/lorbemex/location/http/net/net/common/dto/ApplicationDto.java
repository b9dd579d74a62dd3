/*
 * Wraps a single application string in a BaseDto.
 */
package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;

public class ApplicationDto extends BaseDto {

    public ApplicationDto() {
    }

    /**
     * Assigns the application field, which comes from BaseDto because this class declares none.
     */
    public ApplicationDto(String application) {
        this.application = application;
    }

}
