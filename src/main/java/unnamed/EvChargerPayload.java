/*
 * Generated-style message holding one EV charger entry: a connector type kept as its wire number,
 * power, port counts and a nested location. Presence of the power, total-port and location fields
 * is tracked in separate bits of bitField. The shared default instance, new instances, a builder
 * and a lazily created parser are all handed out through dynamicMethod.
 */
package unnamed;

public final class EvChargerPayload extends GeneratedMessageBase
        implements MessageOrBuilder {
    private EvChargerPayload() {}

    /**
     * Maps wire numbers 0 to 10 onto enum constants; any other number, such as 11 or -1, yields
     * UNRECOGNIZED, so the result is never null.
     */
    public final EvConnectorType getConnectorType() {
        EvConnectorType type;
        switch (this.connectorTypeNumber) {
            case 0:
                type = EvConnectorType.EV_CONNECTOR_TYPE_UNSPECIFIED;
                break;
            case 1:
                type = EvConnectorType.EV_CONNECTOR_TYPE_OTHER;
                break;
            case 2:
                type = EvConnectorType.EV_CONNECTOR_TYPE_J1772;
                break;
            case 3:
                type = EvConnectorType.EV_CONNECTOR_TYPE_TYPE_2;
                break;
            case 4:
                type = EvConnectorType.EV_CONNECTOR_TYPE_CHADEMO;
                break;
            case 5:
                type = EvConnectorType.EV_CONNECTOR_TYPE_CCS_COMBO_1;
                break;
            case 6:
                type = EvConnectorType.EV_CONNECTOR_TYPE_CCS_COMBO_2;
                break;
            case 7:
                type = EvConnectorType.EV_CONNECTOR_TYPE_TESLA;
                break;
            case 8:
                type = EvConnectorType.EV_CONNECTOR_TYPE_UNSPECIFIED_GB_T;
                break;
            case 9:
                type = EvConnectorType.EV_CONNECTOR_TYPE_UNSPECIFIED_WALL_OUTLET;
                break;
            case 10:
                type = EvConnectorType.EV_CONNECTOR_TYPE_NACS;
                break;
            default:
                type = null;
                break;
        }
        return type == null ? EvConnectorType.UNRECOGNIZED : type;
    }

    /**
     * The field starts at 0.0, so check hasPowerKw to tell an unset value from a real zero.
     */
    public final double getPowerKw() {
        return this.powerKw;
    }

    public final int getAvailableCount() {
        return this.availableCount;
    }

    public final boolean hasPowerKw() {
        // Bit 1 of bitField marks power as present.
        return (this.bitField & 1) != 0;
    }

    public final int getTotalPorts() {
        return this.totalPorts;
    }

    public final boolean hasTotalPorts() {
        // Bit 2 marks the total port count as present.
        return (this.bitField & 2) != 0;
    }

    public final int getAvailablePorts() {
        return this.availablePorts;
    }

    public final boolean hasLocation() {
        // Bit 4 marks the location as present.
        return (this.bitField & 4) != 0;
    }

    public final LocationMessage getLocation() {
        // An absent location yields LocationMessage's default instance instead of null.
        LocationMessage location = this.location;
        return location == null ? LocationMessage.getDefaultInstance() : location;
    }


    /**
     * Shared empty instance, registered with the base class in the static block and returned by
     * dynamicMethod for index 5.
     */
    static final EvChargerPayload DEFAULT_INSTANCE = new EvChargerPayload();
    /**
     * volatile so the double-checked creation in dynamicMethod hands other threads a fully built
     * parser.
     */
    private static volatile MessageParser PARSER;
    private int bitField;
    private int connectorTypeNumber;
    private double powerKw;
    private int availableCount;
    private int totalPorts;
    private int availablePorts;
    private LocationMessage location;

    static {
        GeneratedMessageBase.registerDefaultInstance(EvChargerPayload.class, DEFAULT_INSTANCE);
    }

    // Dispatches the generated-message operations selected by the index.
    @Override
    protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // Index is method minus 1: 0 returns byte 1, 2 message info, 3 a new instance, 4 a
        // builder, 5 the default instance, 6 the parser; other values throw.
        int index = method - 1;
        switch (index) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", "", "", ""};
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new EvChargerPayload();
            case 4:
                return new EvChargerPayloadBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                // The unsynchronized read skips the lock once a parser exists; the second read
                // under the lock keeps two threads from both creating one.
                if (parser == null) {
                    synchronized (EvChargerPayload.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            default:
                throw null;
        }
    }
}
