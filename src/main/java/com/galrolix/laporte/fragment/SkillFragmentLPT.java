/*
 * Reuses the place fragment, replacing its second bloc binding with an empty-bloc check.
 */
package com.galrolix.laporte.fragment;

public class SkillFragmentLPT extends PlaceFragmentLPT {

    @Override
    protected void bindBlocs2() {
        getProfileInfoView2().checkOldBlocEmpty();
    }
}
