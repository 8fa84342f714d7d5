/*
 * Abstract base joining MultiPageActivity with ShareableData, adding nothing else.
 */
package com.welbelia.lunasolcal;

abstract class ShareableDataTab extends MultiPageActivity implements ShareableData {

}
