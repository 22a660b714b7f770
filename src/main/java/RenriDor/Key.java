package RenriDor;

/**
 * As with any record, equality and hash follow Value's equals and hashCode.
 */
public record Key(Value value) {
}
