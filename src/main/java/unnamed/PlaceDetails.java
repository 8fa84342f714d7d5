/*
 * Message type holding submessages for a place's name, types, phone number, photos, website,
 * rating, price level, user ratings, plus code, location, viewport, opening hours and reviews. Its
 * dispatch method answers numbered operations, caching an initialization flag that starts at 2,
 * and creates its parser lazily under a class lock.
 */
package unnamed;

public final class PlaceDetails extends GeneratedMessageBase implements MessageOrBuilder {
    private static volatile MessageParser parser;
    static final PlaceDetails defaultInstance = new PlaceDetails();
    private int bitField;
    private ReviewsMessage reviews;
    /**
     * Stays 2 until the default branch of dispatch sets 0 or 1; operation 1 reports it as it
     * stands.
     */
    private byte memoizedIsInitialized = 2;
    private int schemaVersion = 1;
    private PlaceNameMessage placeName;
    private TypesMessage types;
    private ListMessage iconMaskUrl;
    private PhoneNumberMessage phoneNumber;
    private ProtoRequestMessage photos;
    private WebsiteMessage website;
    private RatingMessage rating;
    private PriceLevelMessage priceLevel;
    private UserRatingsMessage userRatings;
    private PlusCodeMessage plusCode;
    private LocationMessage location;
    private ViewportMessage viewport;
    private OpeningHoursMessage openingHours;

    static {
        registerDefaultInstance(PlaceDetails.class, defaultInstance);
    }

    private PlaceDetails() {
    }

    @Override
    protected final Object dispatch(int operation, Object arg0, Object arg1) {
        switch (operation - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                Object[] objects = new Object[]{"", "", PlaceDefaults.VERIFIER, "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
                return newMessageInfo(defaultInstance, "", objects);
            case 3:
                return new PlaceDetails();
            case 4:
                return new PlaceDetailsBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                MessageParser parser = PlaceDetails.parser;
                if (parser != null) {
                    return parser;
                }
                synchronized (PlaceDetails.class) {
                    parser = PlaceDetails.parser;
                    if (parser == null) {
                        parser = new DefaultInstanceParser(defaultInstance);
                        PlaceDetails.parser = parser;
                    }
                }
                return parser;
            default:
                // Every operation not matched above lands here, including 2: dispatch(2, null,
                // null) stores 0, dispatch(2, x, null) with x non-null stores 1, and both return
                // null.
                this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
