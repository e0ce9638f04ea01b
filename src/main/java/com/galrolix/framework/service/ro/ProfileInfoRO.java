package com.galrolix.framework.service.ro;

/** Profile information as the server sends it. */
public class ProfileInfoRO {

    /** Why a profile is suggested: ADVERTISED ones are sponsored. */
    public enum SuggestionEnumRO {
        ADVERTISED, POPULAR, NEARBY, FRIENDS
    }
}
