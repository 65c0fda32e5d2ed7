/*
 * Describes the on-disk schema for two stored types, Action and Material, and hands back a store
 * builder that knows both. buildModel lists each entity and property with a small local id paired
 * with a long unique id, then serializes the model to bytes. builder feeds those bytes, along with
 * the matching Action_ and Material_ descriptors, into a BoxStoreBuilder. The caller still adds an
 * Android context to that builder before calling build.
 */
package com.syteno.android.alive;

import com.syteno.android.alive.pod.material.model.Material_;
import com.syteno.android.alive.statistics.core.model.Action_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Provides access to ObjectBox Java.
 */
public class MyObjectBox {

    private static byte[] buildModel() {
        ModelBuilder modelBuilder = new ModelBuilder();

        // These record the highest ids in use: entity 5 is Material, index 2 is the one on
        // Material.url, and no relations exist. A new entity, index or relation must take the next
        // number, and these lines must move with it.
        modelBuilder.lastEntityId(5, 8352727238872873101L);
        modelBuilder.lastIndexId(2, 2324613285308297047L);
        modelBuilder.lastRelationId(0, 0L);

        // com.syteno.android.alive.statistics.core.model.Action

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Action");
        // lastPropertyId 14, with its long id, matches deviceId, the final property below.
        entityBuilder.id(2, 3877670636600381465L).lastPropertyId(14, 5964219998649645030L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2033974533059358014L).flags(1);
        entityBuilder.property("session", 9).id(2, 5075799149198093188L);
        entityBuilder.property("timestamp", 6).id(3, 1666844687092242069L).flags(4);
        entityBuilder.property("version", 9).id(4, 6233336207487981096L);
        entityBuilder.property("release", 5).id(5, 6401436612224327775L).flags(4);
        entityBuilder.property("platform", 5).id(6, 2182126252724875195L).flags(4);
        entityBuilder.property("device", 9).id(7, 4679124078622367296L);
        entityBuilder.property("userID", 9).id(8, 5249657648858868473L);
        entityBuilder.property("longitude", 7).id(9, 1655782469338861351L).flags(4);
        entityBuilder.property("latitude", 7).id(10, 9434405487746677L).flags(4);
        entityBuilder.property("actionID", 5).id(11, 3188317321812580993L).flags(4);
        entityBuilder.property("pageID", 5).id(12, 1505563155036285055L).flags(4);
        entityBuilder.property("extra", 9).id(13, 2960127995776033694L);
        entityBuilder.property("deviceId", 9).id(14, 5964219998649645030L);

        entityBuilder.entityDone();

        // com.syteno.android.alive.pod.material.model.Material

        entityBuilder = modelBuilder.entity("Material");
        // lastPropertyId 5 matches the type property, the last one listed.
        entityBuilder.id(5, 8352727238872873101L).lastPropertyId(5, 8312598518588887729L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3457779940067081986L).flags(1);
        // Only url carries an index, and its indexId repeats the pair given to lastIndexId.
        entityBuilder.property("url", 9).id(2, 3792341352444829048L).flags(2080).indexId(2, 2324613285308297047L);
        entityBuilder.property("localPath", 9).id(3, 4341609979180684396L);
        entityBuilder.property("status", 5).id(4, 4613303786768340796L).flags(4);
        entityBuilder.property("type", 5).id(5, 8312598518588887729L).flags(4);

        entityBuilder.entityDone();

        return modelBuilder.build();
    }

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModel());
        builder.entity(Action_.__INSTANCE);
        builder.entity(Material_.__INSTANCE);
        return builder;
    }

}
