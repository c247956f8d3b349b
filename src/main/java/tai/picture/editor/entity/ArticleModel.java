/*
 * Being Serializable lets it travel in an Intent extra or Bundle.
 */
package tai.picture.editor.entity;

import java.io.Serializable;

public class ArticleModel implements Serializable {
    public String url;
}
