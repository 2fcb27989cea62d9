/*
 * Wraps a response whose result is a list of hospital entries, on top of the fields it inherits
 * from NetBaseEntity.
 */
package com.welvitix.base.framework.network.entity;

import java.util.List;

public class NetHospitalsListEntity extends NetBaseEntity {

    private List<CloudHospitalEntity> result;

    public List<CloudHospitalEntity> getResult() {
        return result;
    }

    public void setResult(List<CloudHospitalEntity> result) {
        this.result = result;
    }
}
