package RenriDor;

/**
 * JSON_STREAM_FLATTEN makes send flatten nested objects into prefixed columns; RAW keeps them as
 * JSON text.
 */
public enum ResponseMode {
  RAW, JSON_STREAM_FLATTEN
}
