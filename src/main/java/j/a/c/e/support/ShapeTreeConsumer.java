/*
 * Turns each Escher container record passed to accept() into a shape tree with
 * HSSFShapeFactory.createShapeTree. It uses a fixed aggregate, shape group and POIFS directory set
 * at construction. Every call shares those three fields, so one instance can serve a forEach over
 * sibling containers that all build into the same group.
 */
package j.a.c.e.support;

import java.util.function.Consumer;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.hssf.record.EscherAggregate;
import org.apache.poi.hssf.usermodel.HSSFShapeFactory;
import org.apache.poi.hssf.usermodel.HSSFShapeGroup;
import org.apache.poi.poifs.filesystem.DirectoryNode;

public final class ShapeTreeConsumer implements Consumer<EscherContainerRecord> {

    public final EscherAggregate aggregate;
    public final HSSFShapeGroup group;
    public final DirectoryNode directory;

    public ShapeTreeConsumer(final EscherAggregate aggregate, final HSSFShapeGroup group, final DirectoryNode directory) {
        super();
        this.aggregate = aggregate;
        this.group = group;
        this.directory = directory;
    }

    @Override
    public final void accept(final EscherContainerRecord containerRecord) {
        // The container varies per call, and the aggregate, group and directory come from the
        // fields unchanged.
        HSSFShapeFactory.createShapeTree(containerRecord, this.aggregate, this.group, this.directory);
    }
}
