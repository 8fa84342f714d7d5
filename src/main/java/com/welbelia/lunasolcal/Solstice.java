package com.welbelia.lunasolcal;

import java.util.Calendar;

/*!
    \brief A solstice.
*/
class Solstice
{
    /**
     * The Calendar reference is kept as passed, not copied.
     */
    final Calendar solsticeDate;
    final boolean  isWinter;

    /*!
    \brief Constructor.
    \param solsticeDate Date of solstice.
    \param isWinter True for winter solstice, false for summer solstice.
    */
    Solstice(Calendar solsticeDate, boolean isWinter)
    {
        this.solsticeDate = solsticeDate;
        this.isWinter = isWinter;
    }
}
