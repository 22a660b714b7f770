package RenriDor;

public interface Formatter {
  /**
   * meta and row carry the attribute maps to render.
   */
  String format(FormatArgs meta, FormatArgs row);

  String formatRow(FormatArgs row);

  String flush();
}
