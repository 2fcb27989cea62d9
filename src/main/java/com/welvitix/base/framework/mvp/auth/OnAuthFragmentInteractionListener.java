/*
 * Host callbacks through which each auth step fragment hands off: steps 1 to 3 pass the AuthEntity
 * being built, step 4 chooses alias or re-auth, and step 5 passes the alias.
 */
package com.welvitix.base.framework.mvp.auth;

import com.welvitix.base.framework.network.entity.AuthEntity;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;

public interface OnAuthFragmentInteractionListener {
    
    void step1BtnOnClick(AuthEntity entity);
    
    void step2BtnOnClick(AuthEntity entity);
    
    void step3BtnOnClick(CloudHospitalEntity hospitalEntity, AuthEntity entity);

    void step4BtnOnClick();

    void step4AuthBtnOnClick();
    
    void step5BtnOnClick(String cloudName);
}
