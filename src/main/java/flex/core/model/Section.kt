package flex.core.model

/**
 * Часть документа
 *
 * @property id - уникальный ключ части документа
 * @property reloadable - возможность перезагрузки данных секции во view (для refreshControl)
 */
public abstract class Section {
    /**
     * Should be unique within a document; nothing here enforces it.
     */
    public abstract val id: String
    public abstract val reloadable: Boolean
}
