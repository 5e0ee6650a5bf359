package core.app.base.api;

import com.mitador.breakingnewsvideo.model.CategoryVideo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The template server's requests.
 */
public interface ApiService {

    /** One page of the templates of a category. */
    @GET("templates")
    Call<CategoryVideo> getCategoryVideos(@Query("sort") String sort, @Query("category") String category,
                                          @Query("page") String page);
}
