/*
 * BaseDto carrying one fileId; its only constructor takes the id, so every instance starts with
 * one.
 */
package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;

public class DownloadFileDto extends BaseDto {

    public DownloadFileDto(long fileId) {
        this.fileId = fileId;
    }

    public long fileId;

}
