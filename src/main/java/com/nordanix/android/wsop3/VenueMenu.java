/*
 * Drives the venue and event selection menu: a cover-flow list picks the venue, a row of event
 * buttons picks the tournament, and layout regions show title, bankroll, logo, prize, buy-in and
 * stats. Everything is static except the single vMenu instance, which exists so movies, the list
 * control and touch areas can call its drawing and touch methods by name. init must run before
 * setup, setup before the per-frame update and draw calls, and reset releases what setup loaded.
 * update runs a mode machine: open, main, disabled while the venue list scrolls, fade-out and
 * video play after an event is entered, and close.
 */
package com.nordanix.android.wsop3;

import glu.me2android.lcdui.Graphics;

import java.io.IOException;
import java.util.Vector;

class VenueMenu
{
    
    private static final int EVENT_ACCESSIBLE = 0;
    private static final int EVENT_INACCESSIBLE_FUNDS = 1;
    private static final int EVENT_INACCESSIBLE_VERSION = 2;
    private static final int EVENT_NUM_STATES = 3;
    private static final int MODE_OPEN = 0;
    private static final int MODE_CLOSE = 1;
    private static final int MODE_MAIN = 2;
    private static final int MODE_DISABLED = 3;
    private static final int MODE_FADEOUT = 4;
    private static final int MODE_VIDEO_LOAD = 5;
    private static final int MODE_VIDEO_PLAY = 6;
    private static final int MODE_INVALID = -1;
    private static final int FADEOUT_INTERVAL = 500;
    private static final int INACCESSIBILE_INTERVAL = 450;
    private static final int TROPHY_GLINT_INTERVAL = 1200;

    static boolean m_highStakesMode;
    /**
     * False makes the funds-inaccessible amounts draw highlighted and true hides them; update
     * recomputes it each frame in MODE_MAIN so the amounts blink during a warning.
     */
    static boolean m_accessabilityToggle;
    /**
     * Last venue refreshVenueInfo built the buttons for; setup sets it to -1 so the next refresh
     * always rebuilds.
     */
    static int m_selectedVenue;
    static int m_numVenues;
    static int m_selectedEvent;
    /**
     * Index into m_moviePrizes of the prize shown for the selected event, or -1 when none.
     */
    static int m_eventPrizeId;
    /**
     * Buttons actually used at the current venue, never more than m_numEventRegions; regions past
     * this count are drawn and touched as unused.
     */
    static int m_numEventButtons;
    /**
     * Per event button, one of the EVENT_ constants; refreshVenueInfo fills it, and
     * eventSelectCallback uses it directly as an index into m_eventSelect.
     */
    static int[] m_eventAccessible;
    
    static Movie m_movieLayout;
    static Movie m_movieEvents;
    static Movie[] m_movieButton;
    static Movie[] m_movieTrophy;
    static Movie[] m_moviePrizes = new Movie[7];
    static SG_Presenter m_venueLogo;
    static Timer m_trophyGlint = new Timer();
    static String[] m_eventSelect = new String[3];
    static String[] m_eventStats = new String[3];
    static String m_bankrollAmount;
    static String m_eventBuyInAmount;
    /**
     * Vertical offsets for the event stats text; the constructor chains element 0 to element 1, so
     * both must exist before a VenueMenu is built.
     */
    static Interpolator[] m_eventStatsScroll = new Interpolator[2];
    static Interpolator m_fadeOut = new Interpolator();
    static Timer m_inaccessibleWarning = new Timer();
    static String m_title;
    static String[] m_eventNames = new String[10];
    /**
     * Counts warning timer ticks from 0 to 6; odd values hide the amounts, so one warning gives
     * three blinks before it settles back at 0.
     */
    static int m_inaccessibleFlashCount;
    static int m_numEventRegions;
    static int m_mode;
    static MovieListControl m_listControl;
    static Vector<TouchArea> m_eventButtonAreas;
    static DeviceImage[] m_venuePlaqueSurface;
    static byte m_accessType;
    /**
     * Target object for every by-name callback registered in setup and refreshVenueInfo.
     */
    static VenueMenu vMenu;
    
    
    public static int getSelectedOption() {
        int opt = 0;

        return opt;
    }
    
    public static void setSelectedOption(int idx) {

    }

    /**
     * Requires init to have filled m_eventStatsScroll, which it does before constructing vMenu.
     */
    public VenueMenu(){
        m_eventStatsScroll[0].setNext(m_eventStatsScroll[1]);
    }
    
    /**
     * Creates the objects that later calls rely on; m_eventStatsScroll entries are created before
     * vMenu because the constructor links them.
     */
    static void init()
    {
        m_listControl = new MovieListControl();
        m_listControl.init();
        m_eventStatsScroll[0] = new Interpolator();
        m_eventStatsScroll[1] = new Interpolator();
        vMenu = new VenueMenu();
    }
    
    static void bind() throws IOException
    {

    }

    /**
     * Draws one venue plaque into a list slot; the slot's option is the first visible option plus
     * region minus two, and it is drawn only when it falls in the same group of seven as the
     * active option. For example, first visible 3, region 3 and active 2 give option 4 and
     * selected 5, both in group 0, so plaque 4 is drawn at scale area.m_dx / 112, which is 0.5 for
     * a 56-wide slot.
     */
    public void coverFlowItemCallback(int region, Rectangle area)
    {
        int selectedOption = m_listControl.getActiveOption(true);
        selectedOption += m_listControl.getFirstVisibleOption(true);
        int opt =  m_listControl.getFirstVisibleOption(true) + (region - 2);
        // A negative option would be a slot before the first entry, so it is skipped.
        if (opt >= 0 && opt / 7 == selectedOption / 7)
        {
            m_listControl.getActiveOption(false);
            opt %= 7;
            Graphics.setClip(0, 0, Control.canvasWidth, Control.canvasHeight);
            float scale = area.m_dx / 112.0f;
            m_venuePlaqueSurface[opt].drawTransform(area.m_x, area.m_y, 0, scale);
        }
    }

    public void titleCallback(int chapter, Rectangle area){
        States.headerFont.draw(m_title, area.m_x, area.m_y, 4);
    }

    /**
     * Draws the bankroll label, then the cached amount after it; for a funds-inaccessible
     * selection the amount appears highlighted or not at all depending on the blink toggle,
     * otherwise it is drawn normally.
     */
    public void bankrollCallback(int chapter, Rectangle area){
        States.mainFont.draw(Text.strPlayerStatsBankroll, area.m_x, area.m_y, 4);
        int startPos = States.mainFont.stringWidth(Text.strPlayerStatsBankroll);
        if (m_numEventButtons != 0 && m_eventAccessible[m_selectedEvent] == EVENT_INACCESSIBLE_FUNDS) {
            if (!m_accessabilityToggle) {
                States.mainFontHighlight.draw(m_bankrollAmount, area.m_x + startPos, area.m_y, 4);
            }
        }
        else {
            States.mainFont.draw(m_bankrollAmount, area.m_x + startPos, area.m_y, 4);
        }
    }

    /**
     * Dims the venue logo to alpha 125 when the selected event is unavailable, restores full alpha
     * so later drawing is unaffected, then overlays the prize movie while displayPrize holds.
     */
    public void venueLogoMovieCallback(int chapter, Rectangle area){
        if (m_eventAccessible[m_selectedEvent] == EVENT_INACCESSIBLE_VERSION) {
            Graphics.setAlpha(125);
        }
        m_venueLogo.draw(area.m_x, area.m_y);
        Graphics.setAlpha(255);
        if (displayPrize()) {
            m_moviePrizes[m_eventPrizeId].draw();
        }
    }

    /**
     * Lays out three stat lines upward from the bottom of the region, all shifted by the first
     * scroll value and clipped to the region's vertical band. The buy-in amount follows the first
     * string and blinks like the bankroll. In game mode 2 the second string drops to a new line;
     * otherwise it continues after the amount, and the third string always goes on the next line.
     */
    public void eventStatsCallback(int chapter, Rectangle area){
        Graphics.setClip(0, area.m_y, Control.canvasWidth, area.m_dy);
        int trueX = 0;
        int trueY = 0;
        States.mainFont.draw(m_eventStats[0], area.m_x, area.m_y + area.m_dy - States.mainFont.getHeight() - m_eventStatsScroll[0].GetValue(), 20);
        trueX += States.mainFont.stringWidth(m_eventStats[0]);
        if (m_eventAccessible[m_selectedEvent] == EVENT_INACCESSIBLE_FUNDS) {            
            if (!m_accessabilityToggle) {
                States.mainFontHighlight.draw(m_eventBuyInAmount, area.m_x + trueX, area.m_y + area.m_dy - States.mainFont.getHeight() - m_eventStatsScroll[0].GetValue(), 20);
            }
        }
        else {
            States.mainFont.draw(m_eventBuyInAmount, area.m_x + trueX, area.m_y + area.m_dy - States.mainFont.getHeight() - m_eventStatsScroll[0].GetValue(), 20);
        }
        if (Play.getGameMode() == 2) {
            trueX = 0;
            trueY += States.mainFont.getHeight();
        }
        else {
            trueX += States.mainFont.stringWidth(m_eventBuyInAmount);
        }
        States.mainFont.draw(m_eventStats[1], area.m_x + trueX, area.m_y + area.m_dy + trueY - States.mainFont.getHeight() - m_eventStatsScroll[0].GetValue(), 20);
        trueY += States.mainFont.getHeight();
        States.mainFont.draw(m_eventStats[2], area.m_x, area.m_y + area.m_dy + trueY - States.mainFont.getHeight() - m_eventStatsScroll[0].GetValue(), 20);
        // Restores the full-canvas clip so drawing after this callback is not cut off.
        Graphics.setClip(0, 0, Control.canvasWidth, Control.canvasHeight);
    }

    /**
     * The accessibility state doubles as the index into the select label strings.
     */
    public void eventSelectCallback(int chapter, Rectangle area){
        MenuUtil.mainFont.draw(m_eventSelect[m_eventAccessible[m_selectedEvent]], area.m_x + (area.m_dx >> 1), area.m_y + (area.m_dy >> 1), 3);
    }

    /**
     * The incoming value is offset by two, so 2 draws button 0; values at or beyond the used
     * button count draw nothing. Buttons that cannot be entered are drawn at half alpha, and
     * unavailable ones get highlighted names.
     */
    public void eventButtonCallback(int chapter, Rectangle area){
        chapter -= 2;
        if (chapter < m_numEventButtons)
        {
        	
            m_movieButton[chapter].draw(area.m_x, area.m_y);

            if (m_eventAccessible[chapter] != EVENT_ACCESSIBLE) {
                Graphics.setAlpha(125);
            }

            if (m_eventAccessible[chapter] == EVENT_INACCESSIBLE_VERSION) {
                States.mainFontHighlight.draw(m_eventNames[chapter], area.m_x + (area.m_dx >> 1), area.m_y, 1);
            }
            else {
                States.mainFont.draw(m_eventNames[chapter], area.m_x + (area.m_dx >> 1), area.m_y, 1);
            }

            if (m_eventAccessible[chapter] != EVENT_ACCESSIBLE) {
                Graphics.setAlpha(255);
            }
        }
    }

    /**
     * Rewinds both layout movies, unloads the archetype character loaded in setup and removes the
     * touch group setup added.
     */
    static void reset()
    {
        m_listControl.reset();
        m_movieLayout.setChapter(-1, false);
        m_movieLayout.reverse = false;
        m_movieLayout.resetPlayback();
        m_movieEvents.setChapter(-1, false);
        m_movieEvents.reverse = false;
        m_movieEvents.resetPlayback();
        SG_Home.dumpArchetypeCharacter(8, 0);
        TouchManager.removeGroup(TouchUtil.TK_AREA_VENUE_EVENTS);
        System.gc();
        Thread.yield();
    }

    /**
     * Builds the access bit mask passed to the Tournaments queries: 0x4 in high-stakes mode,
     * otherwise 0x2 | 0x1, which is 0x3.
     */
    static byte getAccessType()
    {
        byte access = 0x2;
        if (m_highStakesMode) {
            access = 0x4;
        }
        else {
            access |= 0x1;
        }
        return access;
    }

    /**
     * Loads all menu assets and wires callbacks, then builds venue state. It depends on vMenu from
     * init, and it must come before update, draw or any refresh call.
     */
    public static void setup(int[] arg)
    {
        int i;

        SG_Home.loadArchetypeCharacter(8, 0);
        
        // Ten plaques are loaded, while coverFlowItemCallback only indexes 0 to 6 after its
        // modulo.
        m_venuePlaqueSurface = new DeviceImage[10];
        for (i = 0; i < 10; i++) {
            m_venuePlaqueSurface[i] = new DeviceImage(GluImage.getImageData(33555366 + i));
        }
        m_venueLogo = new SG_Presenter();
        m_venueLogo.setArchetypeCharacter(8, 0);

        m_title = Text.getString(570360789);
        m_eventSelect[EVENT_ACCESSIBLE] = Text.getString(570360790);
        m_eventSelect[EVENT_INACCESSIBLE_FUNDS] = Text.getString(570360790);
        m_eventSelect[EVENT_INACCESSIBLE_VERSION] = Text.getString(570360791);

        try {
            m_movieLayout = new Movie(50332656, false);
            m_movieEvents = new Movie(50332658, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        m_movieLayout.setLoopChapter(0);
        m_movieLayout.loop = false;
        m_movieLayout.x = Control.halfCanvasWidth;
        m_movieLayout.y = Control.halfCanvasHeight;
        // Layout regions 0 to 4 map to the title, bankroll, logo, stats and select callbacks,
        // which the movie calls by these method names on vMenu.
        m_movieLayout.setUserRegionCallback(0, vMenu, "titleCallback");
        m_movieLayout.setUserRegionCallback(1, vMenu, "bankrollCallback");
        m_movieLayout.setUserRegionCallback(2, vMenu, "venueLogoMovieCallback");
        m_movieLayout.setUserRegionCallback(3, vMenu, "eventStatsCallback");
        m_movieLayout.setUserRegionCallback(4, vMenu, "eventSelectCallback");
        m_movieLayout.refresh();

        m_movieEvents.setLoopChapter(0);
        m_movieEvents.loop = false;
        m_movieEvents.x = Control.halfCanvasWidth;
        m_movieEvents.y = Control.halfCanvasHeight;

        // The event movie's region count sizes the button, trophy and accessibility arrays and the
        // touch area list.
        m_numEventRegions = m_movieEvents.getUserRegionCount();
        m_movieEvents.setChapter(1, false);

        m_movieButton = new Movie[m_numEventRegions];
        m_movieTrophy = new Movie[m_numEventRegions];
        m_eventAccessible = new int[m_numEventRegions];

        Rectangle area;
        area = new Rectangle();
        m_eventButtonAreas = new Vector<TouchArea>(m_numEventRegions);

        for (i = 0; i < m_numEventRegions; i++)
        {
            try {
                m_movieButton[i] = new Movie(50332657, i == m_selectedEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
           
            m_movieButton[i].setChapter(2, false);
            m_movieButton[i].loop = false;
            m_movieButton[i].refresh();
            
            m_movieEvents.setUserRegionCallback(i, vMenu, "eventButtonCallback");
            m_movieEvents.getUserRegion(i, area, false);
            // Each region's rectangle becomes a touch area at the same index, so region, button
            // and event index all line up.
            m_eventButtonAreas.add(i, TouchArea.createRect(area.m_x, area.m_y, area.m_dx, area.m_dy));
            
        }

        m_movieEvents.setTime(0);

        for (i = 0; i < 7; i++) {
            try {
                m_moviePrizes[i] = new Movie(50332700 + i, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
                              
            m_moviePrizes[i].x = Control.halfCanvasWidth;
            m_moviePrizes[i].y = Control.halfCanvasHeight;
        }

        MenuUtil.setBackground(1);
        MenuUtil.showButton(0);

        // Reads m_highStakesMode as it stands on entry; the flag is cleared only afterward.
        m_accessType = (byte)getAccessType();
        m_selectedEvent = 0;
        m_highStakesMode = false;
        int playMode = Play.getGameMode();
        // Counts the seven venues that offer at least one event for this game mode and access
        // type.
        for (i = 0; i < 7; i++) {
            if (Tournaments.getEventsAtVenue(i, playMode, m_accessType) > 0) {
                m_numVenues++;
            }
        }
        m_eventPrizeId = -1;
        m_bankrollAmount = Text.getCurrencyString(PlayerStats.getTotalMoney(), false);

        m_movieLayout.setLoopChapter(0);
        m_movieEvents.setLoopChapter(0);
        try {
            m_listControl.setup(50332655, 7, 3, 3, 1, false);
            m_listControl.setupCallbacks(0, vMenu, "coverFlowItemCallback", "coverFlowSelectedCallback");
        } catch (Exception e) {
            e.printStackTrace();
        }
        m_listControl.setSelectedOption(Tournaments.currentVenue);
        // Set after the list selection so refreshVenueInfo below sees a changed venue and builds
        // the event buttons.
        m_selectedVenue = -1;

        for (i = 0; i < m_numEventRegions; i++) {
            m_movieButton[i].reverse = false;
            m_movieButton[i].setChapter(2, false);
            m_movieButton[i].loop = false;
        }

        refreshVenueInfo();
        // The group is registered after refreshVenueInfo has given each area its action and
        // callback.
        TouchManager.addGroup(TouchUtil.TK_AREA_VENUE_EVENTS, m_eventButtonAreas.toArray());
        TouchManager.enableGroup(TouchUtil.TK_AREA_VENUE_EVENTS);
        m_mode = MODE_OPEN;

    }

    public void coverFlowSelectedCallback(int chapter){
        enterEvent();
    }

    /**
     * Per-frame step: input first, then all movie and list updates, then the mode machine.
     * MODE_OPEN waits for the layout to loop, MODE_MAIN hands over to MODE_DISABLED when the venue
     * list starts moving, and MODE_DISABLED rebuilds the venue when the list stops. MODE_FADEOUT
     * ends in MODE_VIDEO_PLAY, which requests the selected event's action every frame.
     */
    public static void update(int elapse_Ms)
    {
        handleInput();
        m_listControl.update(elapse_Ms);
        m_movieLayout.update(elapse_Ms);
        m_movieEvents.update(elapse_Ms);
        int i;
        for (i = 0; i < m_numEventButtons; i++) {
            m_movieButton[i].update(elapse_Ms);
        }

        switch (m_mode) {
            case MODE_OPEN:
                if (m_movieLayout.m_looped) {
                    m_mode = MODE_MAIN;
                }
                break;

            case MODE_CLOSE:
                if (displayPrize()) {
                    m_moviePrizes[m_eventPrizeId].update(elapse_Ms);
                }
                if (m_movieLayout.m_looped) {
                    m_mode = MODE_INVALID;
                }
                break;

            case MODE_MAIN:
                // Stats scrolling pauses while the inaccessible warning blinks; enterEvent
                // restarts the scroll when it starts a warning.
                if (!m_inaccessibleWarning.isActive()) {
                    m_eventStatsScroll[0].update(elapse_Ms);
                    if (m_eventStatsScroll[0].IsDone(false)) {
                        toggleEventStatsScroll();
                    }
                }
                // Each timer tick advances the blink count; the sixth tick stops the timer and
                // returns the count to 0.
                if (m_inaccessibleWarning.handleUpdate(elapse_Ms)) {
                    m_inaccessibleFlashCount++;
                    if (m_inaccessibleFlashCount == 6) {
                        m_inaccessibleWarning.stop();
                        m_inaccessibleFlashCount = 0;
                    }
                }
                m_accessabilityToggle = (m_eventAccessible[m_selectedEvent] == EVENT_ACCESSIBLE) || ((m_inaccessibleFlashCount + 1) % 2 == 0);
                // Every 1200 ms a random event region's trophy restarts its glint chapter if it
                // has finished.
                if (m_trophyGlint.handleUpdate(elapse_Ms)) {
                    i = GluMisc.getRandom(0, m_numEventRegions - 1);
                    if (m_movieTrophy[i].isDone()) {
                        m_movieTrophy[i].setChapter(1, false);
                    }
                    m_trophyGlint.set(TROPHY_GLINT_INTERVAL, false);
                }
                for (i = 0; i < m_numEventButtons; i++) {
                }
                // Once hidePrize's reverse play has finished, the prize id is cleared so nothing
                // keeps drawing it.
                if (!displayPrize()) {
                    m_eventPrizeId = -1;
                }
                else {
                    m_moviePrizes[m_eventPrizeId].update(elapse_Ms);
                }
                if (m_listControl.isBusy()) {
                    disable();
                    m_mode = MODE_DISABLED;
                }
                break;

            case MODE_DISABLED:
                if (!m_listControl.isBusy()) {
                    Tournaments.currentVenue = m_listControl.getSelectedOption();
                    refreshVenueInfo();
                    enable();
                    m_mode = MODE_MAIN;
                }
                break;

            case MODE_FADEOUT:
                m_fadeOut.update(elapse_Ms);
                if (m_fadeOut.IsDone(false)) {
                    DeviceSound.stopSound();
                    // hide sets MODE_CLOSE, but the assignment just after replaces it with
                    // MODE_VIDEO_PLAY.
                    hide();
                    MenuUtil.hideBGDesign();
                    m_mode = MODE_VIDEO_PLAY;
                }
            break;

            case MODE_VIDEO_LOAD:
                m_mode = MODE_VIDEO_PLAY;
            break;

            case MODE_VIDEO_PLAY:
                // Events map to actions starting at 2004, the same offset refreshVenueInfo uses to
                // look up event names.
                MenuSystem.setAction(m_selectedEvent + 2004);
            break;
        }
    }

    static void draw()
    {
        m_listControl.draw();
        m_movieLayout.draw();
        m_movieEvents.draw();
    }

    /**
     * Plays the layout and event movies backward with no loop chapter and hides the prize, list
     * and both menu buttons.
     */
    static void hide()
    {
        m_mode = MODE_CLOSE;
        m_listControl.hide();
        hidePrize();
        m_movieLayout.reverse = true;
        m_movieLayout.setLoopChapter(-1);
        m_movieEvents.reverse = true;
        m_movieEvents.setLoopChapter(-1);
        m_movieButton[m_selectedEvent].reverse = false;
        MenuUtil.hideButton(0, false);
        MenuUtil.hideButton(1, false);
    }

    /**
     * True until the menu animation, the list and both layout movies have settled.
     */
    static boolean isBusy()
    {
        return (!MenuUtil.isDoneAnimating() || m_listControl.isBusy() || !m_movieLayout.m_looped || !m_movieEvents.m_looped);
    }

    // Invoked by name through the touch area state change callback
    @SuppressWarnings("unused")
    public void handleCustomTouchActions(int state, int region){
        // Touches are ignored outside MODE_MAIN, so scrolling and transitions cannot change the
        // selection.
        if (m_mode != MODE_MAIN) {
            return;
        }
        // States 0 and 2 pick button chapters depending on whether the touched region is the
        // selected one; state 1 enters the selected event or selects another one.
        switch (state) {
            case 0:
                if (region == m_selectedEvent) {
                    m_movieButton[region].setChapter(0, false);
                }
                else {
                    m_movieButton[region].setChapter(3, false);
                }
                break;

            case 1:
                if (region == m_selectedEvent) {
                    enterEvent();
                }
                else {
                    setSelectedEvent(region);
                }
                break;
                 
            case 2:
                if (region == m_selectedEvent) {
                    m_movieButton[region].setChapter(1, false);
                }
                else {
                    m_movieButton[region].setChapter(2, false);
                }
            }
    }

    /**
     * Skipped entirely while the venue list is moving. Only one of the three latched navigation
     * checks acts per frame because of the else-if chain, and the step keys stop at the first and
     * last used buttons.
     */
    public static void handleInput()
    {
        if (m_listControl.isBusy()) {
            return;
        }
        // With test cheats on, two keys add money and the bankroll text is refreshed every frame.
        if (Control.testCheats) {
            m_bankrollAmount = Text.getCurrencyString(PlayerStats.getTotalMoney(), false);
            if (Input.isLatched(512)) {
                PlayerStats.setTotalMoney(PlayerStats.getTotalMoney() + 10000L);
                m_bankrollAmount = Text.getCurrencyString(PlayerStats.getTotalMoney(), false);
            }
            if (Input.isLatched(1024)) {
                PlayerStats.setTotalMoney(PlayerStats.getTotalMoney() + 1000000L);
                m_bankrollAmount = Text.getCurrencyString(PlayerStats.getTotalMoney(), false);
            }
        }
        if (Input.isLatched(256) && m_selectedEvent > 0) {
            setSelectedEvent(m_selectedEvent - 1);
        }
        else if (Input.isLatched(128) && m_selectedEvent < m_numEventButtons - 1) {
            setSelectedEvent(m_selectedEvent + 1);
        }
        else if (Input.isLatched(2097152)) {
            MenuSystem.setAction(1);
        }
    }

    /**
     * Plays the previously selected button forward to its idle loop and the new one backward to
     * its selected loop, then resets the blink state. Tournaments.currentGame must be set before
     * refreshEventStats, which reads it to build the event id.
     */
    static void setSelectedEvent(int region)
    {
        m_movieButton[m_selectedEvent].reverse = false;
        m_movieButton[m_selectedEvent].setLoopChapter(2);
        m_selectedEvent = region;
        m_movieButton[m_selectedEvent].reverse = true;
        m_movieButton[m_selectedEvent].setLoopChapter(1);
        Tournaments.currentGame = m_selectedEvent;
        m_accessabilityToggle = (m_eventAccessible[m_selectedEvent] == EVENT_ACCESSIBLE);
        m_inaccessibleFlashCount = 0;
        m_inaccessibleWarning.stop();
        refreshEventStats();
    }

    /**
     * With no buttons the stats are blank and the buy-in shows zero. Otherwise the event id is the
     * venue's offset plus the current game, which gives the buy-in, a mode-specific string pair
     * and the prize. A held prize plays from chapter 2 looping on 4, any other from chapter 0
     * looping on 1. Both scroll interpolators restart at the end.
     */
    static void refreshEventStats()
    {
        int id;

        if (m_numEventButtons == 0) {
            m_eventStats[0] = "";
            m_eventStats[1] = "";
            m_eventStats[2] = "";
            m_eventBuyInAmount = Text.getCurrencyString(0L, false);
        }
        else {
            m_eventStats[0] = Text.getString(570360792);
            id = Tournaments.getEventIdOffset(Tournaments.currentVenue, Play.getGameMode()) + Tournaments.currentGame;
            m_eventBuyInAmount = Text.getDelimitedNumberString(Tournaments.getBuyIn(id, Play.getGameMode()));
            if (Play.getGameMode() == 2) {
                m_eventStats[1] = Text.getString(570360796);
                m_eventStats[2] = Text.getString(570360795);
            }
            else {
                m_eventStats[1] = Text.getString(570360793);
                m_eventStats[2] = Text.getString(570360794);
            }
            int prize = Tournaments.getPrizeId(id, 0);
            if (prize == -1) {
                hidePrize();
            }
            else {
                m_moviePrizes[prize].reverse = false;
                m_moviePrizes[prize].loop = true;
                if (!PlayerStats.getPrizeStatus(id)) {
                    m_moviePrizes[prize].setChapter(0, true);
                    m_moviePrizes[prize].setLoopChapter(1);
                }
                else {
                    m_moviePrizes[prize].setChapter(2, true);
                    m_moviePrizes[prize].setLoopChapter(4);
                }
                m_eventPrizeId = prize;
            }
        }
        m_eventStatsScroll[0].init(0, 0, 1000, 1000);
        m_eventStatsScroll[1].init(0, MenuUtil.mainFont.getHeight(), 1000, 1000);
    }

    /**
     * Runs only when the venue changed; it rebuilds every event button and then selects one.
     */
    public static void refreshVenueInfo()
    {
        if (m_selectedVenue != Tournaments.currentVenue) {
            m_selectedVenue = Tournaments.currentVenue;
            m_numEventButtons = Math.min(m_numEventRegions, Tournaments.getEventsAtVenue(Tournaments.currentVenue, Play.getGameMode(), m_accessType));
            boolean allEventsInaccessible = true;
            int playMode = Play.getGameMode();
            int eventIdOffset = Tournaments.getEventIdOffset(m_selectedVenue, playMode);
            int best;
            int i;
            for (i = 0; i < m_numEventButtons; i++) {
                // Trophies only appear in game mode 1, where the tour rank minus one picks one of
                // four trophy movies. Rank 0, and every other mode, gives -1 and no trophy; ranks
                // above 4 are clamped to the last movie.
                best = ((playMode == 1) ? PlayerStats.getTourRank(Tournaments.currentVenue, i) : 0) - 1;                
                if (best == -1) {
                    m_movieTrophy[i] = null;
                }
                else {
                    if (best > 3) {
                        best = 3;
                    }
                    try {
                        m_movieTrophy[i] = new Movie(50332661 + best, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                     
                    m_movieTrophy[i].setLoopChapter(1);
                    m_movieTrophy[i].loop = false;
                }
                // Unavailable events are marked by version, available ones by whether total money
                // covers the buy-in. Any available event, even an unaffordable one, clears
                // allEventsInaccessible.
                if (!Tournaments.isEventAvailable(eventIdOffset + i, playMode, m_accessType)) {
                    m_eventAccessible[i] = EVENT_INACCESSIBLE_VERSION;
                }
                else {
                    if (PlayerStats.getTotalMoney() < Tournaments.getBuyIn(eventIdOffset + i, playMode)) {
                        m_eventAccessible[i] = EVENT_INACCESSIBLE_FUNDS;
                    }
                    else {
                        m_eventAccessible[i] = EVENT_ACCESSIBLE;
                    }
                    allEventsInaccessible = false;
                }
                m_eventNames[i] = MenuSystem.retreiveActionString(i + 2004);
                TouchArea.setAction(m_eventButtonAreas.elementAt(i), 4, i);
                m_eventButtonAreas.elementAt(i).setStateChangeCallback("handleCustomTouchActions", vMenu);
            }
            // Unused regions show the idle chapter, lose their trophy and get action -1, so they
            // neither draw a name nor enter an event.
            for (i = m_numEventButtons; i < m_numEventRegions; i++) {
                m_movieButton[i].setChapter(2, false);
                m_movieTrophy[i] = null;
                m_eventAccessible[i] = EVENT_INACCESSIBLE_FUNDS;
                TouchArea.setAction(m_eventButtonAreas.elementAt(i), -1, i);
            }
            // When nothing is available the first premier event at the venue is selected, falling
            // back to 0; otherwise event 0 is selected.
            if (allEventsInaccessible) {
                best = 0;
                for (i = 0; i < m_numEventButtons; i++) {
                    if (Tournaments.isPremierEvent(m_selectedVenue, eventIdOffset + i, playMode)) {
                        best = i;
                        break;
                    }
                }
                setSelectedEvent(best);
            }
            else {
                setSelectedEvent(0);
            }
            m_venueLogo.setAnimation(m_selectedVenue + 14);
        }
    }

    /**
     * Swaps which interpolator carries the one-line move. If element 1 was rising from 0 to the
     * font height, element 0 now runs from the height back to 0 and element 1 stays at 0;
     * otherwise element 0 stays at 0 and element 1 rises again.
     */
    static void toggleEventStatsScroll()
    {
        int height = MenuUtil.mainFont.getHeight();
        if (m_eventStatsScroll[1].GetStart() < m_eventStatsScroll[1].GetEnd()) {
            m_eventStatsScroll[0].init(height, 0, 1000, 1500);
            m_eventStatsScroll[1].init(0, 0, 1000, 0);
        }
        else {
            m_eventStatsScroll[0].init(0, 0, 1000, 0);
            m_eventStatsScroll[1].init(0, height, 1000, 1500);
        }
    }

    /**
     * Sends the layout, event and selected button movies to loop chapter 2 while the venue list
     * scrolls; enable brings them back to chapter 1 in reverse.
     */
    static void disable()
    {
        m_movieLayout.setLoopChapter(2);
        m_movieLayout.reverse = false;
        m_movieEvents.setLoopChapter(2);
        m_movieEvents.reverse = false;
        m_movieButton[m_selectedEvent].reverse = false;
        m_movieButton[m_selectedEvent].setLoopChapter(2);
    }

    static void enable()
    {
        m_movieLayout.setLoopChapter(1);
        m_movieLayout.reverse = true;
        m_movieEvents.setLoopChapter(1);
        m_movieEvents.reverse = true;
        m_movieButton[m_selectedEvent].reverse = true;
        m_movieButton[m_selectedEvent].setLoopChapter(1);
    }

    /**
     * Demo sessions past the demo venue limit go to action 59. Accessible events fade from 100 to
     * 0 over FADEOUT_INTERVAL ms before the video, and any other event starts the blink warning
     * unless one is already running.
     */
    public static void enterEvent()
    {
        if (Demo.isActive() && m_selectedVenue >= Demo.gluDemoLevelLimit)
        {
            MenuSystem.setAction(59);
        }
        else if (m_eventAccessible[m_selectedEvent] == EVENT_ACCESSIBLE)
        {
            m_fadeOut.initByTime(100, 0, FADEOUT_INTERVAL, 0);
            m_mode = MODE_FADEOUT;
            MenuUtil.hideButton(0, false);
            MenuUtil.hideButton(1, false);
        }
        else
        {
            m_movieButton[m_selectedEvent].reverse = true;
            m_movieButton[m_selectedEvent].setLoopChapter(1);
            if (!m_inaccessibleWarning.isActive()) {
                m_inaccessibleWarning.set(INACCESSIBILE_INTERVAL, true);
                m_eventStatsScroll[0].init(0, 0, 1000, 1500);
                m_eventStatsScroll[1].init(0, MenuUtil.mainFont.getHeight(), 1000, 1500);
            }
        }
    }

    /**
     * True while a prize is set and its movie is still looping or has not finished its last play.
     */
    static boolean displayPrize()
    {
        return (m_eventPrizeId != -1 && (m_moviePrizes[m_eventPrizeId].loop || !m_moviePrizes[m_eventPrizeId].m_looped));
    }

    /**
     * Plays the current prize backward once, from chapter 0 or chapter 2 depending on where it is.
     * Clearing loop lets displayPrize turn false when it finishes, and a prize already reversing
     * is left alone.
     */
    static void hidePrize()
    {
        if (m_eventPrizeId != -1) {
            if (!m_moviePrizes[m_eventPrizeId].reverse) {
                m_moviePrizes[m_eventPrizeId].reverse = true;
                if (m_moviePrizes[m_eventPrizeId].getChapter() < 2) {
                    m_moviePrizes[m_eventPrizeId].setChapter(0, false);
                }
                else {
                    m_moviePrizes[m_eventPrizeId].setChapter(2, false);
                }
                m_moviePrizes[m_eventPrizeId].loop = false;
            }
        }
    }

}
