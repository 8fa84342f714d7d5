/*
 * Abstract fluent builder: each setter returns a PlaceBuilder so calls can be chained, and build
 * produces the finished zzhx value.
 */
package unnamed;

import com.google.android.libraries.places.api.model.zzde;
import com.google.android.libraries.places.api.model.zzdg;
import com.google.android.libraries.places.api.model.zzhx;

public abstract class PlaceBuilder {

    public abstract PlaceBuilder setId(String value);

    public abstract PlaceBuilder setLocation(zzde value);

    public abstract PlaceBuilder setType(zzdg value);

    public abstract zzhx build();
}
