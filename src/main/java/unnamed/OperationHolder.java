package unnamed;

/**
 * Holds the owner of an operation.
 */
public class OperationHolder {

    public Object owner;
}
