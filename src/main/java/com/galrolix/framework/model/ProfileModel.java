package com.galrolix.framework.model;

import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.ProfileTypeSection;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Full profiles by id, as last loaded from the server. */
public class ProfileModel {

    private static final ProfileModel INSTANCE = new ProfileModel();
    private final Map<Long, Profile> cache = new ConcurrentHashMap<>();

    public static ProfileModel getInstance() {
        return INSTANCE;
    }

    public boolean isMe(Long profileId) {
        return profileId != null && profileId.toString().equals(LoginModel.getInstance().getProfileId());
    }

    /** The cached profile, or null: no network. */
    public Profile getProfile(Long profileId) {
        return profileId == null ? null : cache.get(profileId);
    }

    /** Builds the profile from the server record and caches it. */
    public Profile getProfileFromEntity(ProfileEntity entity) {
        if (entity == null) {
            return null;
        }
        Profile p = new Profile(entity.getJson());
        ProfileTypeConfiguration t = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(p.getType());
        List<String> keys = new ArrayList<>();
        for (ProfileTypeSection s : t == null ? new ArrayList<ProfileTypeSection>() : t.getSections()) {
            if (s.getType() == ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBERS) {
                keys.add(s.getProfileTypeKey());
            }
        }
        // with PUBLIC_SUBSCRIBERS sections, the public friends are the profiles of those sections' types
        if (!keys.isEmpty() && p.getPublicFriends() != null) {
            for (Iterator<ProfileSummary> i = p.getPublicFriends().iterator(); i.hasNext(); ) {
                if (!keys.contains(i.next().getType())) {
                    i.remove();
                }
            }
        }
        cache.put(p.getProfileId(), p);
        return p;
    }

    /** The configuration of the profile's type; the user type's for an unknown type. */
    public ProfileTypeConfiguration getProfileTypeConfigurationFromProfile(ProfileSummary profile) {
        com.galrolix.framework.configuration.Configuration c = GalrolixApp.getInstance().getConfiguration();
        ProfileTypeConfiguration t = profile == null || profile.getType() == null ? null : c.getProfileTypeConfiguration(profile.getType());
        return t != null ? t : c.getProfileTypeConfiguration(GalrolixApp.PROFILE_TYPE_USER);
    }
}
