/*
 * BaseDto carrying one FeatureEnum, set by its only constructor and kept in a public field.
 */
package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;
import com.lorbemex.location.http.net.net.constants.FeatureEnum;

public class ProductListDto extends BaseDto {

    public ProductListDto(FeatureEnum feature) {
        this.feature = feature;
    }

    public FeatureEnum feature;

}
