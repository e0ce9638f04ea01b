/*
 * Builds the navigation-bar setup for each screen kind and stores it in the app-wide
 * configuration. bindCustomNavigation runs seventeen private helpers. Each helper creates a
 * NavigationConfigurationItems from a middle text and a middle-text mode, turns the search view on
 * and adds zero to two right-hand buttons, each given as label, icon, action and item type. It
 * then puts the result into the map held by the navigation configuration of the GalrolixApp
 * singleton, keyed by a TypeNavigationConfiguration name. The helpers share no state besides that
 * map, and the gallery helper stores one object under two keys, so eighteen entries are written.
 */
package com.galrolix.laporte.builder.navigation;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.configuration.navigation.IconObject;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationItemAction;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationItemType;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationMiddleText;
import com.galrolix.framework.configuration.navigation.NavigationConfigurationItems;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Resources;

public class NavigationBuilder {
    /**
     * BIND all icons for differente state of specific navigation
     */
    public static void bindCustomNavigation() {

        // No two helpers write under the same key, so the order of these calls does not change
        // what the map ends up holding. Every helper reaches the map through
        // GalrolixApp.getInstance() and the configuration getters with no null check, so the
        // singleton and its configuration must exist before this runs.
        addStandardNavigation();
        addSearchNavigation();
        addEventNavigation();
        addEventsNavigation();
        addListChildrenNavigation();
        addMyProfileNavigation();
        addSubscriptionNavigation();
        addArticleNavigation();
        addGalleryNavigation();
        addFunctionsNavigation();
        addFunctionNavigation();
        addNoneTitleNavigation();
        addInformationNavigation();
        addGroupNavigation();
        addTalkBookNavigation();
        addMessageNavigation();
        addSendPostNavigation();
    }

    /**
     * NavigationBar configuration to display STANDARD navigation
     */
    private static void addStandardNavigation() {

        // The profile picto here is wired to NOTIFICATION_CENTER rather than to a profile action,
        // and the message picto beside it is wired to SHOW_TALKBOOK.
        IconObject iconObjectMyProfile = new IconObject(PictoCollection.MY_PROFILE);
        IconObject iconObjectMessage = new IconObject(PictoCollection.PICTO_MESSAGE);
        // This entry pairs a null middle text with TypeNavigationMiddleText.NONE. Across this
        // class the middle arguments come in four pairings only: null with NONE, "" with NONE, a
        // string resource with ANY_TEXT, and null with TITLE_FRAGMENT.
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                null,
                TypeNavigationMiddleText.NONE);
        // Every helper in this class passes true here, so no entry built in this class has the
        // search view set to false.
        ncis.setDisplaySearchView(true);
        // Icon buttons get an empty label; only the SEND, SAVE and VALID buttons carry a string
        // resource as their label. This button's item type is NONE, while the EVENTS and
        // LIST_CHILDREN entries pair the same icon and action with MESSAGE.
        ncis.addRightNavigationConfigutationItem("",iconObjectMyProfile,TypeNavigationItemAction.NOTIFICATION_CENTER, TypeNavigationItemType.NONE);
        // MY_PROFILE registers a button with this same icon, action and MESSAGE item type.
        ncis.addRightNavigationConfigutationItem("",iconObjectMessage,TypeNavigationItemAction.SHOW_TALKBOOK, TypeNavigationItemType.MESSAGE);

        // The key is the enum constant's toString() result, so code reading this map has to look
        // entries up by that string form, not by the constant itself.
        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.STANDARD.toString(),ncis);

    }
    /**
     * NavigationBar configuration to display Send Post navigation
     */
    private static void addSendPostNavigation() {

        // CHECK picto labelled SEND, wired to the generic USE_RIGHT_ACTION rather than a dedicated
        // action such as ADD_PICTURE or SHOW_TALKBOOK. The EVENT, FUNCTION, INFORMATION, GROUP and
        // TALKBOOK entries also use USE_RIGHT_ACTION.
        IconObject iconObjectSend = new IconObject(PictoCollection.CHECK);
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                null,
                TypeNavigationMiddleText.NONE);
        ncis.setDisplaySearchView(true);
        ncis.addRightNavigationConfigutationItem(Resources.StringResources.SEND,iconObjectSend,TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.SEND_POST.toString(),ncis);

    }

    /**
     * NavigationBar configuration to display SEARCH navigation
     */
    private static void addSearchNavigation() {

        // SEARCH, ARTICLE, NONE and SUBSCRIPTION are the entries with no right-hand button at all.
        // SEARCH and ARTICLE are built with identical arguments, yet each gets its own object
        // under its own key.
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                null,
                TypeNavigationMiddleText.NONE);
        ncis.setDisplaySearchView(true);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.SEARCH.toString(),ncis);

    }

    /**
     * NavigationBar configuration to display ARTICLE navigation
     */
    private static void addArticleNavigation() {

        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                null,
                TypeNavigationMiddleText.NONE);
        ncis.setDisplaySearchView(true);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.ARTICLE.toString(),ncis);

    }
    /**
     * NavigationBar configuration to display EVENT navigation
     */
    private static void addEventNavigation() {

        IconObject iconObjectShare = new IconObject(PictoCollection.SHARE);
        // The AGENDA string resource is given with ANY_TEXT mode. EVENT and EVENTS share this
        // middle text and differ only in their single right button: share here, notification
        // center in EVENTS.
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                Resources.StringResources.AGENDA,
                TypeNavigationMiddleText.ANY_TEXT);
                ncis.setDisplaySearchView(true);
        // Share picto with the generic USE_RIGHT_ACTION and item type NONE.
        ncis.addRightNavigationConfigutationItem("",iconObjectShare, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.EVENT.toString(),ncis);

    }

    /**
     * NavigationBar configuration to display EVENTS Menu
     */
    private static void addEventsNavigation() {

        IconObject iconObjectMyProfile = new IconObject(PictoCollection.MY_PROFILE);
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                Resources.StringResources.AGENDA,
                TypeNavigationMiddleText.ANY_TEXT);
        ncis.setDisplaySearchView(true);
        ncis.addRightNavigationConfigutationItem("",iconObjectMyProfile,TypeNavigationItemAction.NOTIFICATION_CENTER, TypeNavigationItemType.MESSAGE);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.EVENTS.toString(),ncis);

    }



    /**
     * NavigationBar configuration to display LIST CHILDREN navigation
     */
    private static void addListChildrenNavigation() {

        IconObject iconObjectMyProfile = new IconObject(PictoCollection.MY_PROFILE);
        // An empty string rather than null is passed as middle text, with NONE mode. FUNCTIONS,
        // FUNCTION, NONE, INFORMATION, GROUP, TALKBOOK and MESSAGE use the same pairing.
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                "",
                TypeNavigationMiddleText.NONE);
        ncis.setDisplaySearchView(true);
        ncis.addRightNavigationConfigutationItem("",iconObjectMyProfile,TypeNavigationItemAction.NOTIFICATION_CENTER, TypeNavigationItemType.MESSAGE);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.LIST_CHILDREN.toString(),ncis);

    }
    /**
     * NavigationBar configuration to display My Profile Menu
     */

    private static void addMyProfileNavigation() {

        IconObject iconObjectMessage = new IconObject(PictoCollection.PICTO_MESSAGE);
        // TITLE_FRAGMENT mode with a null text appears only here and in the gallery entry.
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                null,
                TypeNavigationMiddleText.TITLE_FRAGMENT);
        ncis.setDisplaySearchView(true);
        // Only the talkbook button is added, without the notification-center button that STANDARD
        // puts before it.
        ncis.addRightNavigationConfigutationItem("",iconObjectMessage,TypeNavigationItemAction.SHOW_TALKBOOK, TypeNavigationItemType.MESSAGE);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.MY_PROFILE.toString(),ncis);

    }

    /**
     * NavigationBar configuration to display Gallery Menu & last media
     */
    private static void addGalleryNavigation() {

        IconObject iconObjectCamera = new IconObject(PictoCollection.CAMERA);
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                null,
                TypeNavigationMiddleText.TITLE_FRAGMENT);
        ncis.setDisplaySearchView(true);
        // CAMERA picto wired to ADD_PICTURE, an action no other entry uses.
        ncis.addRightNavigationConfigutationItem("",iconObjectCamera,TypeNavigationItemAction.ADD_PICTURE, TypeNavigationItemType.NONE);
        // The same instance is put under GALLERY here and under LAST_MEDIA on the next line. A
        // later change made through either entry shows under both keys, so a second object would
        // be needed if the two configurations must differ.
        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.GALLERY.toString(),ncis);
        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.LAST_MEDIA.toString(),ncis);

    }

    /**
     * NavigationBar configuration to display FUNCTIONS Menu
     */
    private static void addFunctionsNavigation() {

        IconObject iconObjectAdd = new IconObject(PictoCollection.ADD);
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                "",
                TypeNavigationMiddleText.NONE);
        ncis.setDisplaySearchView(true);
        // ADD picto wired to ADD_FUNCTION. The TALKBOOK entry uses the same picto with
        // USE_RIGHT_ACTION instead.
        ncis.addRightNavigationConfigutationItem("",iconObjectAdd,TypeNavigationItemAction.ADD_FUNCTION, TypeNavigationItemType.NONE);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.FUNCTIONS.toString(),ncis);

    }
    /**
     * NavigationBar configuration to display FUNCTION Menu
     */
    private static void addFunctionNavigation() {

        IconObject iconObjectFloppy = new IconObject(PictoCollection.FLOPPY);
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                "",
                TypeNavigationMiddleText.NONE);
        ncis.setDisplaySearchView(true);
        // FLOPPY picto labelled SAVE. The INFORMATION entry reuses the FLOPPY picto with the VALID
        // label.
        ncis.addRightNavigationConfigutationItem(Resources.StringResources.SAVE,iconObjectFloppy,TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.FUNCTION.toString(),ncis);

    }

    /**
     * NavigationBar configuration to display NONE title Menu
     */
    private static void addNoneTitleNavigation() {

        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                "",
                TypeNavigationMiddleText.NONE);
        ncis.setDisplaySearchView(true);

        // The key is TypeNavigationConfiguration.NONE, which differs from the
        // TypeNavigationMiddleText.NONE passed above as the middle-text mode.
        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.NONE.toString(),ncis);

    }

    /**
     * NavigationBar configuration to display CONFIRM SUBSCRIPTION Menu
     */
    private static void addSubscriptionNavigation() {

        // The CHOOSE_SKILLS string resource is given with ANY_TEXT mode, and no buttons are added.
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                Resources.StringResources.CHOOSE_SKILLS,
                TypeNavigationMiddleText.ANY_TEXT);
        ncis.setDisplaySearchView(true);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.SUBSCRIPTION.toString(),ncis);

    }
    /**
     * NavigationBar configuration to display INFORMATION title Menu
     */
    private static void addInformationNavigation() {

        IconObject iconObjectFloppy = new IconObject(PictoCollection.FLOPPY);
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                "",
                TypeNavigationMiddleText.NONE);
        ncis.setDisplaySearchView(true);
        // Same USE_RIGHT_ACTION and NONE item type as the FUNCTION entry. The two differ only in
        // the label, VALID here and SAVE there.
        ncis.addRightNavigationConfigutationItem(Resources.StringResources.VALID,iconObjectFloppy,TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.INFORMATION.toString(),ncis);

    }
    /**
     * NavigationBar configuration to display GROUP TITLE MENU title Menu
     */
    private static void addGroupNavigation() {

        // GROUP is the only entry besides STANDARD with two right-hand buttons: a MY_PROFILE picto
        // and a PUBLISH picto.
        IconObject iconRightOne = new IconObject(PictoCollection.MY_PROFILE);
        IconObject iconRightTwo = new IconObject(PictoCollection.PUBLISH);
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                "",
                TypeNavigationMiddleText.NONE);
        ncis.setDisplaySearchView(true);
        // The first button takes USE_RIGHT_ACTION with an empty label.
        ncis.addRightNavigationConfigutationItem("",iconRightOne,TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
        // The second button is labelled SEND and takes USE_RIGHT_ACTION_TWO. No other entry uses
        // this action, so it is what sets this button apart from the first one.
        ncis.addRightNavigationConfigutationItem(Resources.StringResources.SEND,iconRightTwo,TypeNavigationItemAction.USE_RIGHT_ACTION_TWO, TypeNavigationItemType.NONE);
        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.GROUP.toString(),ncis);

    }
    /**
     * NavigationBar configuration to display ADD TALKBOOK MENU menu
     * */
    private static void addTalkBookNavigation() {

        IconObject iconObjectAdd = new IconObject(PictoCollection.ADD);
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                "",
                TypeNavigationMiddleText.NONE);
        ncis.setDisplaySearchView(true);
        // ADD picto wired to the generic USE_RIGHT_ACTION with item type NONE.
        ncis.addRightNavigationConfigutationItem("",iconObjectAdd,TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.TALKBOOK.toString(),ncis);

    }

    /**
     * NavigationBar configuration to display set message MENU menu
     * */
    private static void addMessageNavigation() {

        IconObject iconObjectSettings = new IconObject(PictoCollection.SETTINGS);
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(
                "",
                TypeNavigationMiddleText.NONE);
        ncis.setDisplaySearchView(true);
        // SETTINGS picto wired to MESSAGE_SETTINGS, an action no other entry in this class uses.
        ncis.addRightNavigationConfigutationItem("",iconObjectSettings,TypeNavigationItemAction.MESSAGE_SETTINGS, TypeNavigationItemType.NONE);
        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(TypeNavigationConfiguration.MESSAGE.toString(),ncis);

    }
}
