package com.welbelia.lunasolcal;

/*!
 * Interface for classes providing shareable data.
 */
interface ShareableData
{
    /**
     * Return the title for the email.
     * @return Title.
     */
    String     getEmailTitle(DataModel data);

    /**
     * Return the email message content.
     * @return Message.
     */
    String     getEmailMessage(DataModel data);

    /**
     * Return the tweet to be shared.
     * @return Tweet.
     */
    String getTweet(DataModel data);
    
}
