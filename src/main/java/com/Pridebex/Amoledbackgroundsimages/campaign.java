package com.Pridebex.Amoledbackgroundsimages;

/**
 * The campaign node of the Realtime Database: its stamp and its settings.
 */
public class campaign {
    public long memoir;
    public CampaignSettings pressing;

    public campaign() {
    }
}
