/*
 * Function reference described by arity, owner, name, signature and flags. The first constructor
 * passes ReceiverConstants.NO_RECEIVER, and the second passes a given receiver.
 */
package unnamed;

public class UnboundFunctionReference extends FunctionReferenceBase {

    public UnboundFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, ReceiverConstants.NO_RECEIVER, owner, name, signature, flags);
    }

    public UnboundFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

}
