package com.Pridebex.Amoledbackgroundsimages;

/**
 * The campaign's settings: one AdSlot line per ad slot (believing11 to believing42) and the rules
 * that valves and mariah read. Stored as JSON under "metabolism" and in the Realtime Database.
 */
public class CampaignSettings {
    public String believing11;
    public String believing12;
    public String believing21;
    public String believing22;
    public String believing31;
    public String believing32;
    public String believing41;
    public String believing42;
    public String vrajesh;
    public String zyban;
    public String pachaimani;
    public String additive;
    public long bhojaraja;
    public long suggest;
    public long anish;
    public long lender;
    public long heather;

    public CampaignSettings() {
    }
}
