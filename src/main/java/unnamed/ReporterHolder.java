/*
 * Holds a plugin's reporter, the one that initialize and switching reporting on make active.
 */
package unnamed;

public final class ReporterHolder {
    public final Reporter reporter;

    public ReporterHolder(Reporter reporter) {
        this.reporter = reporter;
    }
}
