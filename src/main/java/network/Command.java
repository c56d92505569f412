package network;

/**
 * Packet commands of the push protocol. cmd is the number written in a packet header.
 */
public enum Command {
    HEARTBEAT(1),
    OK(11),
    PUSH(15),
    /** quote subscription request and quote snapshot */
    Quotation(100),
    /** order closed notification */
    OrderNotify(101),
    /** KYC review result notification */
    PROFILE_AUTH_NOTIFY(102);

    public final int cmd;

    Command(int cmd) {
        this.cmd = cmd;
    }
}
