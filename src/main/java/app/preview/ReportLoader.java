/*
 * Coroutine body that fills report form fields from the template file "_last.json". It looks for
 * that file in a "report" folder under ChartScreen's templates directory and decodes it with
 * ReportJson.json into a ReportTemplate. It then writes the template's values into the ten
 * MutableState holders passed at construction. A missing file, a read error or a parse error
 * leaves every state untouched. The body never suspends; it runs to completion and returns Unit.
 */
package app.preview;

import java.io.File;

import app.callback.SharedUtils;
import app.chart2.ChartScreen;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.io.FilesKt;
import app.report.PdfLayout;
import app.report.ReportJson;
import app.report.ReportTemplate;
import kotlin.text.StringsKt;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.json.Json;

public final class ReportLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState titleState;
    public final MutableState descriptionState;
    public final MutableState nameState;
    public final MutableState optionOneState;
    public final MutableState optionTwoState;
    public final MutableState optionThreeState;
    public final MutableState optionFourState;
    public final MutableState optionFiveState;
    public final MutableState optionSixState;
    public final MutableState modeState;

    public ReportLoader(MutableState titleState, MutableState descriptionState, MutableState nameState,
                        MutableState optionOneState, MutableState optionTwoState, MutableState optionThreeState,
                        MutableState optionFourState, MutableState optionFiveState, MutableState optionSixState,
                        MutableState modeState, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.titleState = titleState;
        this.descriptionState = descriptionState;
        this.nameState = nameState;
        this.optionOneState = optionOneState;
        this.optionTwoState = optionTwoState;
        this.optionThreeState = optionThreeState;
        this.optionFourState = optionFourState;
        this.optionFiveState = optionFiveState;
        this.optionSixState = optionSixState;
        this.modeState = modeState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        MutableState optionSixState = this.optionSixState;
        MutableState modeState = this.modeState;
        return new ReportLoader(this.titleState, this.descriptionState, this.nameState, this.optionOneState,
                this.optionTwoState, this.optionThreeState, this.optionFourState, this.optionFiveState,
                optionSixState, modeState, completion);
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        ReportLoader loader = (ReportLoader) create((CoroutineScope) o, (kotlin.coroutines.Continuation) o2);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        SharedUtils.throwOnFailure(o);
        Json json = ReportJson.json;
        // The literal "_last" trims to itself and is not blank, so the file lookup below always
        // runs.
        String lastName = StringsKt.trim("_last").toString();
        boolean blank = StringsKt.isBlank(lastName);
        ReportTemplate template = null;
        Object loaded = null;
        File file;
        if (!blank) {
            File templatesDir = ChartScreen.getTemplatesDirectory();
            File reportDir = new File(templatesDir, "report");
            // The report folder is created when missing, even though only a lookup follows. The
            // result of mkdirs is not checked, and if creation fails isFile below is false and
            // nothing loads.
            if (!reportDir.exists()) {
                reportDir.mkdirs();
            }
            String fileName = lastName.concat(".json");
            file = new File(reportDir, fileName);
            // A directory, or no entry at all, under this name yields null, so nothing is loaded.
            if (!file.isFile()) {
                file = null;
            }
        } else {
            file = null;
        }
        if (file != null) {
            Object result;
            // Read and decode errors are caught as Throwable and wrapped by
            // SharedUtils.createFailure instead of propagating.
            try {
                Json parser = ReportJson.json;
                String content = FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
                parser.getSerializersModule();
                result = (ReportTemplate) parser.decodeFromString((DeserializationStrategy) ReportTemplate.Companion.serializer(), content);
            } catch (Throwable error) {
                result = SharedUtils.createFailure(error);
            }
            // Only a successful decode becomes loaded; on failure both loaded and template stay
            // null.
            if (!(result instanceof Failure)) {
                loaded = result;
            }
            template = (ReportTemplate) loaded;
            loaded = template;
        }
        if (loaded != null) {
            String executor = template.executor;
            String organization = template.organization;
            String objectName = template.objectName;
            StringsKt.isBlank(template.docName);
            // Text fields overwrite their states only when non-blank, so a blank objectName,
            // organization or executor keeps the current form value.
            if (!StringsKt.isBlank(objectName)) {
                this.titleState.setValue(objectName);
            }
            if (!StringsKt.isBlank(organization)) {
                this.descriptionState.setValue(organization);
            }
            if (!StringsKt.isBlank(executor)) {
                this.nameState.setValue(executor);
            }
            // The six include flags are copied as they are, with no check, replacing the current
            // values.
            Boolean includeSummary = template.includeSummary;
            this.optionOneState.setValue(includeSummary);
            Boolean includeChart = template.includeChart;
            this.optionTwoState.setValue(includeChart);
            Boolean includeTable = template.includeTable;
            this.optionThreeState.setValue(includeTable);
            Boolean includeViolations = template.includeViolations;
            this.optionFourState.setValue(includeViolations);
            Boolean includeDerivedDewPoint = template.includeDerivedDewPoint;
            this.optionFiveState.setValue(includeDerivedDewPoint);
            Boolean includeDerivedAbsoluteHumidity = template.includeDerivedAbsoluteHumidity;
            this.optionSixState.setValue(includeDerivedAbsoluteHumidity);
            Object layout;
            // Enum valueOf throws for null and for a name that matches no PdfLayout constant;
            // either way the failure is caught.
            try {
                layout = PdfLayout.valueOf(template.pdfLayout);
            } catch (Throwable layoutError) {
                layout = SharedUtils.createFailure(layoutError);
            }
            PdfLayout fallback = PdfLayout.A4;
            // For example, a stored layout name that matches no constant resolves to PdfLayout.A4
            // here.
            PdfLayout resolved = (PdfLayout) (layout instanceof Failure ? fallback : layout);
            this.modeState.setValue(resolved);
        }
        return Unit.INSTANCE;
    }
}
