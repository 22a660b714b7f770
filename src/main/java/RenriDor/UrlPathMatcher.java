/*
 * Holds a named path with an optional prefix and alias, and decides whether a given string refers
 * to it by comparing case-insensitively against the alias, the bare path or the prefixed path.
 */
package RenriDor;

class UrlPathMatcher {

    public String path;
    public String name;
    public String prefix;
    public String alias;

    public UrlPathMatcher() {
        this.path = "";
        this.name = "";
        this.prefix = "";
        this.alias = "";
    }

    public UrlPathMatcher(final String s) {
        this.path = s;
        this.name = "";
        this.prefix = "";
        this.alias = s;
    }

    /**
     * The arguments come in the order name, path, prefix, alias.
     */
    public UrlPathMatcher(final String s1, final String s2, final String s3, final String s4) {
        this.path = s2;
        this.name = s1;
        this.prefix = s3;
        this.alias = s4;
    }

    public String fullPath() {
        String s = this.path;
        // A slash is added only between a non-empty prefix and the path: prefix api with path
        // users gives api/users, prefix api/ gives the same, and an empty prefix gives users.
        if (this.prefix.length() > 0 && !this.prefix.endsWith("/"))
            s = "/" + s;
        return this.prefix + s;
    }

    public boolean matches(final String s) {
        // s must be non-null, since the last test calls a method on it.
        return (this.alias.equalsIgnoreCase(s)
                || this.path.equalsIgnoreCase(s)
                || s.equalsIgnoreCase(fullPath()));
    }
}
